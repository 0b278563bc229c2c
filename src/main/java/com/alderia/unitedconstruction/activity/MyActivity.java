/*
 * Builds the "Me" screen: a header with avatar and display name, rows that each open another
 * screen, and an unread-message dot on the top-right button. Each onResume reloads the avatar and
 * name from Contants.user. It shows the dot when the cached new-message flag is "1", and it
 * registers a receiver for the "com.my" broadcast once; that receiver also shows the dot.
 * onDestroy unregisters the receiver. Opening messages writes "-1" to the cache and hides the dot,
 * and Back is intercepted to show a quit dialog.
 */
package com.alderia.unitedconstruction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.ACache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.NewMessageModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.GAcitvity;

/**
 * 我的页面
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout ll_my_heard;
	LinearLayout ll_my_authentication;// 实名认证
	LinearLayout ll_my_collection;// 我的收藏
	LinearLayout ll_my_evaluation;// 我的预约
	LinearLayout ll_my_in;// 机械入驻
	LinearLayout ll_my_help;// 帮助中心
	LinearLayout ll_my_contact;// 联系方式
	LinearLayout ll_my_about;// 关于

	TextView tv_my_name;
	ImageView img_my_heard;
	ImageView img_my_gender;

	// 新消息接收
	public MyBroadcastReceiver receiver;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected String getPageTitle() {
		return "我的";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_my;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		ll_my_heard = (LinearLayout) findViewById(R.id.ll_my_heard);
		ll_my_authentication = (LinearLayout) findViewById(R.id.ll_my_authentication);
		ll_my_collection = (LinearLayout) findViewById(R.id.ll_my_collection);
		ll_my_evaluation = (LinearLayout) findViewById(R.id.ll_my_evaluation);
		ll_my_in = (LinearLayout) findViewById(R.id.ll_my_in);
		ll_my_help = (LinearLayout) findViewById(R.id.ll_my_help);
		ll_my_contact = (LinearLayout) findViewById(R.id.ll_my_contact);
		ll_my_about = (LinearLayout) findViewById(R.id.ll_my_about);

		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		img_my_heard = (ImageView) findViewById(R.id.img_my_heard);
		img_my_gender = (ImageView) findViewById(R.id.img_my_gender);
	}

	private void setView() {
		setNotBack();

		{
			// 显示右边的布局
			img_base_right.setImageResource(R.drawable.zixun_icon);
			// The right-hand header button goes through onClick as case R.id.ll_right, which opens
			// the session list.
			ll_right.setOnClickListener(this);
		}
		ll_my_heard.setOnClickListener(this);
		ll_my_authentication.setOnClickListener(this);
		ll_my_collection.setOnClickListener(this);
		ll_my_evaluation.setOnClickListener(this);
		ll_my_in.setOnClickListener(this);
		ll_my_help.setOnClickListener(this);
		ll_my_contact.setOnClickListener(this);
		ll_my_about.setOnClickListener(this);
	}

	private void init() {

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}

		}

	};

	// 头像加载
	public void initLoder() {
		// Empty or failed avatar URLs fall back to the default head image; memory and disk caching
		// mean the reload on every onResume does not download again.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_user_default_head)
				.showImageOnFail(R.drawable.bg_user_default_head).cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(Contants.user.getAvatar(), img_my_heard, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_heard: {
			GAcitvity.goMyPersonal(mContext);
		}
			break;
		case R.id.ll_my_authentication: {
			GAcitvity.goAuthentication(mContext);
		}
			break;
		case R.id.ll_my_collection:
			// 我的收藏
			GAcitvity.goMyList(mContext);
			break;
		case R.id.ll_my_evaluation:
			// 我的预约
			GAcitvity.goMyEvaluation(mContext);
			break;
		case R.id.ll_my_in:
			// 机械入住
			GAcitvity.goEnter(mContext);
			break;
		case R.id.ll_my_help:
			// 帮助中心
			GAcitvity.goHelpCenter(mContext);
			break;
		case R.id.ll_my_about:
			// 关于
			GAcitvity.goFranchiseeMineAbout(mContext);
			break;
		case R.id.ll_right:
			// 消息
			NewMessageModel newMessageModel = new NewMessageModel();
			newMessageModel.setMessage("-1");
			ACache.get(mContext).put(Contants.UserNewMessage, newMessageModel);
			// 去掉未读的小红点
			img_msg_new.setVisibility(View.GONE);
			GAcitvity.goSessionList(mContext);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		/*************************** 设置头像等 begin ***************************/
		initLoder();// 头像加载
		// The display name falls back in order: nickname, then real name, then username when the
		// first two are null or empty.
		if (Contants.user.getNickname() != null && !TextUtils.isEmpty(Contants.user.getNickname()))
			tv_my_name.setText(Contants.user.getNickname());
		else if (Contants.user.getTrueName() != null && !TextUtils.isEmpty(Contants.user.getTrueName()))
			tv_my_name.setText(Contants.user.getTrueName());
		else
			tv_my_name.setText(Contants.user.getUsername());

		NewMessageModel newMessageModel = (NewMessageModel) ACache.get(mContext).getAsObject(Contants.UserNewMessage);
		// The dot is only turned on here; within this class it is turned off only by the messages
		// tap.
		if (newMessageModel != null && "1".equals(newMessageModel.getMessage())) {
			// 有新消息
			img_msg_new.setVisibility(View.VISIBLE);
		}

		// The null check stops repeated onResume calls from registering a second receiver;
		// onDestroy clears the field after unregistering.
		if (receiver == null) {// 注册新消息广播
			receiver = new MyBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.my");
			registerReceiver(receiver, filter);
		}

		/*************************** 设置头像等 end ***************************/
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		public MyBroadcastReceiver() {
		}

		/**
		 * Any "com.my" broadcast shows the dot directly, without changing the cached flag.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 显示小红点
			img_msg_new.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);// 取消注册新消息广播
			receiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes this screen directly: the event is consumed and a quit dialog from
		// DialogTip is shown instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击关闭APP
			DialogTip.QuitApp(this);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
