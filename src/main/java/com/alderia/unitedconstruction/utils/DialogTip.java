/*
 * Builds modal prompts on one shared layout, dialog_recommended, which holds a title, a message
 * and two button rows: a single-button row and a cancel/confirm row. Each static method inflates a
 * new Dialog, shows it, chooses which row and texts appear, and then wires click listeners that
 * end by cancelling the dialog. Confirm and cancel choices go back through the static tipCallback
 * as true or false, and only the most recent caller's callback is kept. exitTip and mHandler both
 * clear the cached signed-in user through mContext, while QuitApp logs out of RongIM and ends the
 * app.
 */
package com.alderia.unitedconstruction.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.app.AppManager;
import com.sytetor.utils.ACache;
import com.alderia.unitedconstruction.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 
 * 提示信息类
 */
public class DialogTip { 
	/**
	 * Set only by exitTip. mHandler uses whatever Context the last exitTip call stored, and the
	 * field keeps that Context until it is replaced.
	 */
	public static Context mContext;
	/**
	 * Listeners read this field when clicked, not when their dialog was built. A later generalTip
	 * or customlTip call therefore sends the answer of any dialog still open to the newer
	 * callback. Null is allowed and means a click only closes the dialog.
	 */
	public static TipCallback tipCallback;

	/**
	 * 系统退出提示
	 * @param context Activity 名称
	 */
	public static void exitTip(Context context){
		// Shows a fixed one-button notice that the account signed in on another device. The button
		// drops the signed-in user and closes the dialog; it reports nothing back.
		mContext=context;
		final Dialog dlg = new Dialog(mContext, R.style.dialogTheme);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_recommended, null);
        dlg.setContentView(v);
        dlg.show();
        // A touch outside closes the dialog without running any listener, so the user is not
        // cleared on that path.
        dlg.setCanceledOnTouchOutside(true);
        TextView tv_recommended_not = (TextView) v.findViewById(R.id.tv_recommended_not);
        TextView tv_recommended_yes = (TextView) v.findViewById(R.id.tv_recommended_yes);
        TextView tv_dialog_content = (TextView) v.findViewById(R.id.tv_dialog_content);
        TextView tv_upload_one = (TextView) v.findViewById(R.id.tv_upload_one);
        LinearLayout ll_dialog_one = (LinearLayout) v.findViewById(R.id.ll_dialog_one);
        LinearLayout ll_dialog_two = (LinearLayout) v.findViewById(R.id.ll_dialog_two);
        // Only the single-button row is shown. The two-row buttons are looked up here but get no
        // listeners.
        ll_dialog_two.setVisibility(View.GONE);
        ll_dialog_one.setVisibility(View.VISIBLE);
        tv_upload_one.setText("确定"); 
        tv_dialog_content.setText("你的账号在另一台设备登录，如果这不是你的操作，你的账号可能已经被盗，你可以修改密码来提高安全性");
        tv_upload_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A signed-in user is removed from the cache and from Contants.user; then the
				// button closes the dialog.
				if(Contants.user!=null){
					ACache.get(mContext).remove(Contants.ACACHE_User);
					Contants.user = null;
				}
				dlg.cancel();
			}
		});
	} 
	/**
	 * Shows a two-button confirm prompt with the title hidden: 取消 reports false and 确定 reports
	 * true to sTipCallback, and either one closes the dialog. Row visibility is not set here, so
	 * which rows appear depends on the layout's defaults.
	 */
	public static void generalTip(Context mContext,String content,TipCallback sTipCallback){
        tipCallback=sTipCallback;
        final Dialog dlg = new Dialog(mContext, R.style.dialogTheme);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_recommended, null);
        dlg.setContentView(v);
        dlg.show();
        // Dismissing by an outside touch calls no callback, so the caller may never get an answer.
        dlg.setCanceledOnTouchOutside(true);
        TextView tv_recommended_not = (TextView) v.findViewById(R.id.tv_recommended_not);
        TextView tv_recommended_yes = (TextView) v.findViewById(R.id.tv_recommended_yes);
        TextView tv_dialog_content = (TextView) v.findViewById(R.id.tv_dialog_content);
        TextView tv_dialog_title = (TextView) v.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setVisibility(View.GONE); 
        tv_recommended_not.setText("取消");
        tv_recommended_yes.setText("确定");
        tv_dialog_content.setText(content);
        tv_recommended_not.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(tipCallback!=null){
					tipCallback.tipCallback(false);
				}
				dlg.cancel();
			}
		});
        tv_recommended_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				if(tipCallback!=null){
					tipCallback.tipCallback(true);
				}
				dlg.cancel();
			}
		});
	}
	/**
	 * 一/二个按钮自定义提示
	 * @param mContext  Activity 名称
	 * @param i 0/1/2 隐藏/一个按钮(确定)/两个按钮（取消/确定）
	 * @param accordingTitle true:显示，false:隐藏title
	 * @param content 提示内容
	 * @param sTipCallback 回调
	 */
	public static void customlTip(Context mContext,int i,Boolean accordingTitle,String content,TipCallback sTipCallback){
        tipCallback=sTipCallback;
        final Dialog dlg = new Dialog(mContext, R.style.dialogTheme);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_recommended, null);
        dlg.setContentView(v);
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        TextView tv_dialog_title = (TextView) v.findViewById(R.id.tv_dialog_title);
        TextView tv_recommended_not = (TextView) v.findViewById(R.id.tv_recommended_not);
        TextView tv_recommended_yes = (TextView) v.findViewById(R.id.tv_recommended_yes);
        TextView tv_dialog_content = (TextView) v.findViewById(R.id.tv_dialog_content);
        TextView tv_upload_one = (TextView) v.findViewById(R.id.tv_upload_one);
        LinearLayout ll_dialog_two = (LinearLayout) v.findViewById(R.id.ll_dialog_two);
        LinearLayout ll_dialog_one = (LinearLayout) v.findViewById(R.id.ll_dialog_one);
        // i chooses the button row: 0 hides both rows, so only an outside touch or back can close
        // the dialog; 1 shows one 确定; 2 shows 取消/确定. Any other value sets neither the rows nor the
        // message, which leaves both as the layout defines them.
        if(i==0){
        	ll_dialog_two.setVisibility(View.GONE);
        	ll_dialog_one.setVisibility(View.GONE);
        	tv_dialog_content.setText(content);
        }
        if(i==1){
        	ll_dialog_two.setVisibility(View.GONE);
            ll_dialog_one.setVisibility(View.VISIBLE);
            tv_dialog_content.setText(content);
            tv_upload_one.setText("确定");
        } 
        if(i==2){
        	ll_dialog_two.setVisibility(View.VISIBLE);
            ll_dialog_one.setVisibility(View.GONE);
            tv_recommended_not.setText("取消");
            tv_recommended_yes.setText("确定");
            tv_dialog_content.setText(content);
            
        }
        // accordingTitle is a Boolean unboxed here, so null throws NullPointerException. This
        // method never sets the title text, only its visibility.
        if(accordingTitle){
        	tv_dialog_title.setVisibility(View.VISIBLE);
        }else{
        	tv_dialog_title.setVisibility(View.GONE);
        }
        // Listeners go on all three buttons whatever i is, and hidden buttons just can't be
        // tapped. The single 确定 reports true, the same as the two-row 确定.
        tv_upload_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(tipCallback!=null){
					tipCallback.tipCallback(true);
				}
				dlg.cancel();
			}
		});
        tv_recommended_not.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(tipCallback!=null){
					tipCallback.tipCallback(false);
				}
				dlg.cancel();
			}
		});
        tv_recommended_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				if(tipCallback!=null){
					tipCallback.tipCallback(true);
				}
				dlg.cancel();
			}
		});
	}
	
	public interface TipCallback {
        void tipCallback(boolean isYes);
    }
	/**
	 * 退出界面
	 * @param activity Activty名称
	 */
	public static void QuitApp(final Activity activity) {
		// Asks 确定退出? and tears the app down on confirm. Cancel only closes the dialog and reports
		// nothing.
		final Dialog dlg = new Dialog(activity, R.style.dialogTheme);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_recommended, null);
        dlg.setContentView(v);
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        TextView tv_recommended_not = (TextView) v.findViewById(R.id.tv_recommended_not);
        TextView tv_recommended_yes = (TextView) v.findViewById(R.id.tv_recommended_yes);
        TextView tv_dialog_content = (TextView) v.findViewById(R.id.tv_dialog_content);
        tv_recommended_not.setText("取消");
        tv_recommended_yes.setText("确定");
        tv_dialog_content.setText("确定退出?");
        tv_recommended_not.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
        tv_recommended_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// RongIM logout is tried only while the client reports CONNECTED. Otherwise the
				// teardown goes on without it.
				if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED==(RongIMClient.getInstance().getCurrentConnectionStatus())) {
					RongIM.getInstance().logout();
				}
				// First the calling activity finishes, then AppManager closes its tracked
				// activities, and then System.exit(0) ends the process.
				activity.finish();
				AppManager.getInstance().finishActivitiesAndExit();
				System.exit(0);
				dlg.cancel();
			}
		});
	}
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that initialises
	 * DialogTip and throws if that thread has none. A message with what == 1 clears the cached
	 * user exactly as exitTip's button does, using the Context that exitTip last stored. Messages
	 * with any other what value are ignored.
	 */
	public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: 
                	ACache.get(mContext).remove(Contants.ACACHE_User);
					Contants.user = null;
                    break;
            }
        };
    };

}
