/*
 * Common base for the app's screens: it builds a shared frame with a title bar, loading and
 * failure views, and places each subclass's layout in the content area. onCreate fixes the order:
 * window setup, base layout, title-bar lookups in sView, inflating getContentRes into the content
 * frame, setting getPageTitle, and finally initChild, so subclasses can already use ll_right,
 * tv_right and the other bar views. The setX methods restyle the title bar, and onLoading,
 * onLoaded and onLoadFailed switch between the loading, failure and content views. requestUrl
 * posts a form on a worker thread while an optional wait dialog is shown, and onBackPressed checks
 * the same dialog.
 */
package com.alderia.unitedconstruction.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.sytetor.app.AppManager;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.DensityUtils;
import com.sytetor.utils.MyHttpUtils.HttpCallback;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.YXHttpUtils;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.utils.WzhT;
import com.alderia.unitedconstruction.view.WzhWaitDialog;

import java.util.Map;

/**
 * Activity基类<br>
 * 1、{@link #getPageTitle()}设置页面标题<br>
 * 2、{@link #getContentRes()}设置页面布局layoutId<br>
 * 3、{@link #initChild(Bundle)}子activity初始化回调<br>
 * 4、{@link #onBackButtonClicked(View)}页面返回按钮回调<br>
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Context mContext;
	protected Activity mActivity;
	protected TextView topTitle;
	protected LinearLayout topLeftImageView;
	protected LinearLayout ll_right;
	protected TextView tv_right;
	ImageView iv_base_back;
	ImageView img_index_title;
	// 顶部右侧
	ImageView img_msg_new;
	ImageView img_base_right;
	EditText et_base_input;
	/**
	 * Stays true until onLoaded runs; onLoadFailed(listener, tag) only shows the failure view
	 * while it is true.
	 */
	public boolean isFirstLoad = true;
	public LinearLayout bar;
	private TextView layout_loading;
	private TextView layout_loading_failed;
	/**
	 * 获取页面标题
	 *
	 * @return
	 */
	protected abstract String getPageTitle();

	/**
	 * 获取页面的内容元素
	 *
	 * @return
	 */
	protected abstract int getContentRes();

	/**
	 * 初始化创建的Activity
	 *
	 * @param savedInstanceState
	 */
	protected abstract void initChild(Bundle savedInstanceState);

	/**
	 * onCreate()
	 */
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because the platform
		// rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 应用取消标题栏
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SDKInitializer.initialize(App.getContext());
		setContentView(R.layout.activity_base);
		AppManager.getInstance().addActivity(this);

		mContext = this;
		mActivity = this;

		layout_loading = (TextView) findViewById(R.id.view_loading);
		layout_loading_failed = (TextView) findViewById(R.id.view_load_fail);
		bar = (LinearLayout) findViewById(R.id.bar);
		// Must come after setContentView so that the title-bar lookups find their views in
		// activity_base.
		sView();

		// 内容布局
		View childView = LayoutInflater.from(this).inflate(getContentRes(),
				null);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_base_content);

		android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The child is inflated without a parent, so it is sized here to fill the content frame.
		frameLayout.addView(childView, layoutParams);

		// 获取页面标题和返回回调
		topTitle = (TextView) findViewById(R.id.tx_base_title);
		topLeftImageView = (LinearLayout) findViewById(R.id.ll_base_back);
		String title = getPageTitle();
		// An empty or null title leaves the text the base layout already holds.
		if (!TextUtils.isEmpty(title)) {
			topTitle.setText(title);
		}
		topLeftImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackButtonClicked(v);
			}
		});
		// 子类初始化
		initChild(savedInstanceState);
	}

	public void sView() {
		iv_base_back = (ImageView) findViewById(R.id.iv_base_back);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// 上下布局
		img_index_title = (ImageView) findViewById(R.id.img_index_title);

		// 顶部right
		img_base_right = (ImageView) findViewById(R.id.img_base_right);

		img_msg_new = (ImageView) findViewById(R.id.img_msg_new);

		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		et_base_input = (EditText) findViewById(R.id.et_base_input);
	}

	/**
	 * 顶部Title样式：蓝底白字，只有返回
	 */
	public void setOnlyBack() {
		topLeftImageView
				.setBackgroundResource(R.drawable.click_blue_bg_selector);
		bar.setBackgroundColor(getResources().getColor(R.color.text_blue));
		iv_base_back.setBackgroundResource(R.drawable.xiangqingfanhui_icon);
		topTitle.setTextColor(getResources().getColor(R.color.white));
		// INVISIBLE rather than GONE keeps the right-hand area's space in the bar.
		ll_right.setVisibility(View.INVISIBLE);
	}

	/**
	 * 顶部Title样式：蓝底白字，右侧显示图标
	 */
	public void setThreeBlueTitle() {
		topLeftImageView
				.setBackgroundResource(R.drawable.click_blue_bg_selector);
		bar.setBackgroundColor(getResources().getColor(R.color.text_blue));
		iv_base_back.setBackgroundResource(R.drawable.xiangqingfanhui_icon);
		topTitle.setTextColor(getResources().getColor(R.color.white));

		ll_right.setVisibility(View.VISIBLE);
		ll_right.setBackgroundResource(R.drawable.click_blue_bg_selector);
		img_base_right.setVisibility(View.VISIBLE);
		img_base_right.setImageResource(R.drawable.clothse_nor);

	}

	/**
	 * 搜索
	 */
	public void setSearch(final int widht) {
		// Hides the title and shows the search input in its place; widht is taken as the total bar
		// width, in the same pixels that getWidth returns.
		topTitle.setVisibility(View.GONE);
		et_base_input.setVisibility(View.VISIBLE);
		// Posting to the bar defers the sizing until after layout, when getWidth returns measured
		// widths instead of zero. The input gets the passed width minus both side buttons; for
		// example 1080 - 120 - 120 = 840 pixels.
		bar.post(new Runnable() {

			@Override
			public void run() {
				// 输入框宽度为总宽度减去左右两侧按钮宽度
				int w1 = topLeftImageView.getWidth();
				int w2 = ll_right.getWidth();
				int ETwidth = widht-w1-w2;
				DensityUtils.dp2px(mContext, 10);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ETwidth, LayoutParams.WRAP_CONTENT);
				et_base_input.setLayoutParams(params);
			}
		});
		img_base_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 顶部Title样式：无返回，右侧显示图标
	 */
	public void setNotBack() {
		topLeftImageView.setVisibility(View.GONE);
		img_base_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 顶部Title样式：无返回，右侧显示蓝色文本
	 */
	public void setNotBackRightText() {
		topLeftImageView.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextColor(mContext.getResources().getColor(R.color.text_blue));
	}

	/**
	 * 设置右边的文本
	 */
	public void setRightText() {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextColor(mContext.getResources().getColor(R.color.text_blue));
	}
	
	/**
	 * 设置右边的文本
	 * 
	 * @param str 
	 */
	public void setRightGrayText(String str) {
		tv_right.setText(str);
		tv_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 顶部Title样式：右侧显示图标
	 */
	public void setThreeGrayTitle() {
		img_base_right.setVisibility(View.VISIBLE);

	}

	/**
	 * 页面返回，子类可覆写,super.onBackButtonClicked(v)方法体中记得调用父类<br>
	 */
	protected void onBackButtonClicked(View v) {
		// Finishing goes through AppManager, the same registry that onCreate adds the activity to.
		AppManager.getInstance().finishActivity(this);
	}

	/**
	 * 物理键返回监听返回键
	 */
	@Override
	public void onBackPressed() {
		// A visible wait dialog absorbs a back press. Only when no dialog is showing does the page
		// close, through both the framework and AppManager.
		if (dialog != null && dialog.isShow()) {
			dialog.disMiss();
		} else {
			super.onBackPressed();
			AppManager.getInstance().finishActivity(this);
		}
	}

	/**
	 * 加载
	 */
	protected void onLoading() {
		layout_loading.setVisibility(View.VISIBLE);
		layout_loading_failed.setVisibility(View.GONE);
		findViewById(R.id.layout_base_content).setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载完成
	 */
	protected void onLoaded() {
		// Clearing the flag stops later onLoadFailed(listener, tag) calls from hiding content that
		// has already loaded.
		isFirstLoad = false;
		layout_loading.setVisibility(View.GONE);
		layout_loading_failed.setVisibility(View.GONE);
		findViewById(R.id.layout_base_content).setVisibility(View.VISIBLE);
	}

	protected void onLoadFailed() {
		layout_loading.setVisibility(View.GONE);
		layout_loading_failed.setVisibility(View.VISIBLE);
		findViewById(R.id.layout_base_content).setVisibility(View.INVISIBLE);
	}

	protected void onLoadFailed(OnClickListener onReloadListener, Object tag) {
		if (isFirstLoad) {
			// The listener and tag are set on the failure view, so tapping it calls the listener,
			// which can read the tag from the view it is passed.
			layout_loading_failed.setOnClickListener(onReloadListener);
			layout_loading_failed.setTag(tag);
			onLoadFailed();
		}
	}

	/**
	 * 页面的设置
	 */

	protected void goneSetting() {

	}

	/**
	 * 显示进度条
	 */
	protected void showProgresView() {
	}

	/**
	 * 关闭进度条
	 */
	protected void cloesProgressView() {
	}

	/**
	 * The lifecycle overrides below only call through to the framework and add no behaviour of
	 * their own.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * Starts the given activity class with a plain explicit intent and no extras.
	 */
	public void startPager(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * Created by the first requestUrl call that asks for a dialog and reused after that.
	 */
	private WzhWaitDialog dialog;

	/**
	 * Overwritten by each requestUrl reply: it holds the response JSON text, or an empty string
	 * when no response arrived.
	 */
	private String json;
	/**
	 * Shows the wait dialog when isShowDialog is set, then posts map to url on a new thread. The
	 * callback treats a null model or a missing response as a failure: it shows a toast and calls
	 * onInternetFail. A reply with code "0" goes to onInternet with its JSON text. Any other code
	 * only shows the server message as a toast. In every case the dialog is closed at the end if
	 * it was shown.
	 */
	public void requestUrl(final Map map, final String url, final boolean isShowDialog,
			final OnInternetListener listener) {
		if(isShowDialog){
			if (dialog == null) {
				dialog = new WzhWaitDialog(this);
			}
			dialog.showDialog();
		}
		new Thread() {

			public void run() {
				super.run();
				YXHttpUtils.doPost(App.getContext(), map, url, false,
						new HttpCallback() {
							@Override
							public void over(ResponseModel rm) {
								WzhL.e("网络请求");
								if (rm != null&& rm.getResponse() != null) {
									json = rm.getJo().toString();
									WzhL.e("json-->:"+ json);

									// The listener is not told about a non-zero code, so in that
									// case callers hear of neither success nor failure.
									if (rm.getCode().equals("0")) {
										if (listener != null) {
											listener.onInternet(rm, json);
										}
									} else {
										WzhT.show(rm.getMessage());
									}

								} else {
									json = "";
									
									WzhL.e("失败");
									WzhT.show("网络超时");
									if (listener != null) {
										listener.onInternetFail();
									}
								}
								// Reached on all three outcomes, so the dialog shown above is
								// closed whatever the reply.
								if(isShowDialog){
									dialog.disMiss();
								}
							}
						});
			}
		}.start();
	}

	/**
	 * Callback for requestUrl: onInternet receives the model and its JSON text for code "0", and
	 * onInternetFail is called only when no response came back.
	 */
	public interface OnInternetListener {
		public void onInternet(ResponseModel rm, String json);
		public void onInternetFail();
	}

}
