/*
 * Hosts four child activities in a TabHost and switches between them from a custom bottom bar of
 * clickable layouts. onCreate prepares the animations, tab intents and bar views, adds the four
 * tabs, then selects a starting tab from the "data" extra. A bar click resets every item to its
 * unselected look, highlights the chosen one, animates the outgoing and incoming child views, and
 * records the chosen item id. The static mTabHost lets other code switch tabs by tag, and mHandler
 * stores a received User in Contants.user and sends its id to pushHandler, which only logs.
 */
package com.alderia.unitedconstruction.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytetor.app.AppManager;
import com.sytetor.utils.ACache;
import com.sytetor.utils.DensityUtils;
import com.sytetor.utils.L;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.User;
import com.alderia.unitedconstruction.utils.Contants;

/**
 * Needed because TabActivity and the getDrawable/getColor calls used here are deprecated.
 */
@SuppressWarnings("deprecation")
public class FranchiseeMainActivity extends TabActivity implements View.OnClickListener {
	/** 极光推送日志标签 */
	private static final String TAG = "JPush";
	/**
	 * Message codes that pushHandler dispatches on; setAlias sends MSG_SET_ALIAS.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Static, so setCurrentTabByTag can reach it without an instance; it stays null until
	 * setupIntent runs and then refers to the most recently created instance's host.
	 */
	public static TabHost mTabHost;
	/**
	 * These strings are both the tab spec tags and the accepted values of the "data" extra in
	 * onCreate.
	 */
	public static String TAB_TAG_ONE = "one";
	public static String TAB_TAG_TWO = "two";
	public static String TAB_TAG_THREE = "three";
	public static String TAB_TAG_FOUR = "four";

	protected Context mContext;

	TextView img_bt_index;
	TextView img_bt_fitting_room;
	TextView img_bt_collection;
	TextView img_bt_my_data;

	Intent mOneItent;
	Intent mTwoIntent;
	Intent mThreeIntent;
	Intent mFourIntent;

	private Animation left_in;
	private Animation left_out;
	private Animation right_in;
	private Animation right_out;

	String accessToken;
	/**
	 * View id of the selected bar item; onClick compares it numerically with the clicked id to
	 * choose the animation direction.
	 */
	int mCurTabId = R.id.ll_bt_index;

	String openId;
	String icon;
	String name;
	String type;



	LinearLayout ll_base_tail;

	boolean isGo;

	private long mkeyTime;
	String phone;
	ProgressDialog dialog;
	TextView tv_my_main_one, tv_my_main_two, tv_my_main_three, tv_my_main_four;
	LinearLayout ll_tab;
	String password;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which is why it precedes super.onCreate and the layout
		// inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_my_user_main);
		AppManager.getInstance().addActivity(this);
		ll_base_tail = (LinearLayout) findViewById(R.id.ll_base_tail);
		prepareAnim();
		// prepareIntent must come before setupIntent because the tabs take these intents as
		// content, and prepareView must come before any setBackground call, which uses the views
		// it finds.
		prepareIntent();
		prepareView();
		setupIntent();
		// mContext is read by dp2px below and by mHandler when caching the user.
		mContext = this;

		/**获取屏幕高度*/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		hight = dm.heightPixels;
		// speed is 55dp converted to pixels, for example 110 on a screen of density 2.
		speed = DensityUtils.dp2px(mContext, 55);

		// If the extra is missing or matches no tag, no branch runs, no bar item is highlighted
		// and mCurTabId stays at the home item.
		String str = getIntent().getStringExtra("data");
		if (TAB_TAG_ONE.equals(str)) {
			mCurTabId = R.id.ll_bt_index;
			setBackground();
			setTabTagOne();
		} else if (TAB_TAG_TWO.equals(str)) {
			mCurTabId = R.id.ll_bt_fitting_room;
			setBackground();
			setTabTagTwo();
		} else if (TAB_TAG_THREE.equals(str)) {
			mCurTabId = R.id.ll_bt_collection;
			setBackground();
			setTabTagThree();
		} else if (TAB_TAG_FOUR.equals(str)) {
			mCurTabId = R.id.ll_bt_my_data;
			setBackground();
			setTabTagFour();
		}

		isGo = getIntent().getBooleanExtra("is", false);
		if (isGo && Contants.user != null) {
		}
	}


	/**
	 * 设置别名
	 */
	private void setAlias(String alias) {
		// Posts instead of acting directly, so the alias is handled on pushHandler's looper after
		// the current message finishes.
		pushHandler.sendMessage(pushHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * A no-argument Handler binds to the looper of the thread creating the activity, so
	 * handleMessage runs on that thread.
	 */
	private final Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					break;
				case MSG_SET_TAGS:
					Log.d(TAG, "Set tags in handler.");
					break;
				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};


	/***
	 * 页面跳转，动态加载tab
	 */
	private void prepareIntent() {
		// Tab order in setupIntent follows these intents: home, project, order, my.
		mOneItent = new Intent(this, FranchiseeHomeActivity.class);
		mTwoIntent = new Intent(this, ProjectActivity.class);
		mThreeIntent = new Intent(this, FranchiseeOrderActivity.class);
		mFourIntent = new Intent(this, FranchiseeMyActivity.class);
	}

	private void prepareAnim() {
		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	private void prepareView() {
		findViewById(R.id.ll_bt_index).setOnClickListener(this);
		findViewById(R.id.ll_bt_fitting_room).setOnClickListener(this);
		findViewById(R.id.ll_bt_collection).setOnClickListener(this);
		findViewById(R.id.ll_bt_my_data).setOnClickListener(this);

		img_bt_index = (TextView) findViewById(R.id.img_bt_index);
		img_bt_fitting_room = (TextView) findViewById(R.id.img_bt_fitting_room);
		img_bt_collection = (TextView) findViewById(R.id.img_bt_collection);
		img_bt_my_data = (TextView) findViewById(R.id.img_bt_my_data);

		tv_my_main_one = (TextView) findViewById(R.id.tv_my_main_one);
		tv_my_main_two = (TextView) findViewById(R.id.tv_my_main_two);
		tv_my_main_three = (TextView) findViewById(R.id.tv_my_main_three);
		tv_my_main_four = (TextView) findViewById(R.id.tv_my_main_four);

		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		ll_tab.setPadding(0, 0, 0, 0);
		ll_tab.setBackgroundColor(getResources().getColor(R.color.black));
	}

	private void setupIntent() {
		mTabHost = this.getTabHost();

		// All four tabs share the same indicator label and icon; the visible selection state comes
		// from the bar views changed by setBackground and the setTabTag methods.
		mTabHost.addTab(buildTabSpec(TAB_TAG_ONE, R.string.app_name, R.drawable.ic_error, mOneItent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_TWO, R.string.app_name, R.drawable.ic_error, mTwoIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_THREE, R.string.app_name, R.drawable.ic_error, mThreeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_FOUR, R.string.app_name, R.drawable.ic_error, mFourIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		// setContent with an Intent makes the TabHost start that activity inside the tab when it
		// is first shown.
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	/**
	 * 供外部调用切换对应的子Activity
	 *
	 * @param tab
	 */
	public static void setCurrentTabByTag(String tab) {
		// Switches only the tab content; the bar highlighting and mCurTabId are not updated.
		mTabHost.setCurrentTabByTag(tab);
	}

	/**
	 * Clears every highlight; each setTabTag method sets only its own item, so calling one without
	 * this first leaves the previous item highlighted too.
	 */
	public void setBackground() {
		img_bt_index.setBackgroundResource(R.drawable.index_nor);
		img_bt_fitting_room.setBackgroundResource(R.drawable.clothse_nor);
		img_bt_collection.setBackgroundResource(R.drawable.hot_nor);
		img_bt_my_data.setBackgroundResource(R.drawable.me_nor);
		tv_my_main_one.setTextColor(getResources().getColor(R.color.text_grey));
		tv_my_main_two.setTextColor(getResources().getColor(R.color.text_grey));
		tv_my_main_three.setTextColor(getResources().getColor(R.color.text_grey));
		tv_my_main_four.setTextColor(getResources().getColor(R.color.text_grey));
	}

	public void setTabTagOne() {
		mTabHost.setCurrentTabByTag(TAB_TAG_ONE);
		img_bt_index.setBackgroundResource(R.drawable.index_sel);
		tv_my_main_one.setTextColor(getResources().getColor(R.color.text_blue));
	}

	public void setTabTagTwo() {
		mTabHost.setCurrentTabByTag(TAB_TAG_TWO);
		img_bt_fitting_room.setBackgroundResource(R.drawable.clothse_sel);
		tv_my_main_two.setTextColor(getResources().getColor(R.color.text_blue));
	}

	public void setTabTagThree() {
		mTabHost.setCurrentTabByTag(TAB_TAG_THREE);
		img_bt_collection.setBackgroundResource(R.drawable.hot_sel);
		tv_my_main_three.setTextColor(getResources().getColor(R.color.text_blue));
	}

	public void setTabTagFour() {
		mTabHost.setCurrentTabByTag(TAB_TAG_FOUR);
		img_bt_my_data.setBackgroundResource(R.drawable.me_sel);
		tv_my_main_four.setTextColor(getResources().getColor(R.color.text_blue));
	}

	String rongToken = "";

	@Override
	public void onClick(View v) {
		// Clicking the already selected item does nothing.
		if (mCurTabId != v.getId()) {
			int checkedId = v.getId();
			boolean goLeft = true;
			// For example, when the clicked id is numerically greater than mCurTabId, left_out and
			// left_in play; otherwise right_out and right_in.
			if (mCurTabId < checkedId) {
				goLeft = true;
			} else {
				goLeft = false;
			}
			if (goLeft) {
				// The out animation starts before the switch, because getCurrentView returns the
				// new tab's view once the switch is made.
				mTabHost.getCurrentView().startAnimation(left_out);
			} else {
				mTabHost.getCurrentView().startAnimation(right_out);
			}
			switch (checkedId) {
				case R.id.ll_bt_index:
					setBackground();
					setTabTagOne();
					break;

				case R.id.ll_bt_fitting_room:
					setBackground();
					setTabTagTwo();
					break;
				case R.id.ll_bt_collection:
					setBackground();
					setTabTagThree();
					break;
				case R.id.ll_bt_my_data:
					setBackground();
					setTabTagFour();
					break;
				default:
					break;
			}
			if (goLeft) {
				// After the switch, getCurrentView is the newly shown child, so the in animation
				// lands on it.
				mTabHost.getCurrentView().startAnimation(left_in);
			} else {
				mTabHost.getCurrentView().startAnimation(right_in);
			}
			// Stored last so the next click compares against the item now selected.
			mCurTabId = checkedId;
		}
	}

	public void QuitApp() {
		// The positive button ends the process via System.exit(0); the negative button only
		// dismisses the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出?").setIcon(R.mipmap.ic_launcher).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				System.exit(0);
				finish();
				AppManager.getInstance().finishActivitiesAndExit();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}


	int hight;
	float speed;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs; results from started activities are not passed anywhere.
		L.i("。。。。。。");
	}


	/**
	 * Expects msg.obj to be a non-null User. Case 2 also keeps the replaced user's password and caches the user,
	 * while case 3 only replaces it in memory; both set the push alias to the user id.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The password is read before the user is replaced so it survives the overwrite;
				// if Contants.user is null, the value left in the password field from an earlier
				// message is applied instead.
				case 2:
					if (Contants.user != null) {
						password = Contants.user.getPassword();
					}
					Contants.user = (User) msg.obj;
					Contants.user.setPassword(password);
					// Persists the merged user in ACache under ACACHE_User, so it relies on
					// mContext having been set in onCreate.
					ACache.get(mContext).put(Contants.ACACHE_User, Contants.user);
					setAlias(Contants.user.getId());
					if ("".equals(rongToken)) {
					}

					break;
				case 3:
					// Unlike case 2, no password is carried over and nothing is cached.
					Contants.user = (User) msg.obj;
					setAlias(Contants.user.getId());

					break;

			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

}
