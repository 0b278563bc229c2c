/*
 * Hosts four screens in a TabHost under a bottom bar of four clickable containers, switching
 * between them with slide animations and recolouring the bar's icons and labels. onCreate loads
 * the animations, builds one Intent per screen, binds the bar views, registers the tabs and then
 * picks a starting tab from the "data" extra. A click works out the slide direction from view ids,
 * and tabs two to four only open after AppUtils.isLogin passes. mHandler stores a received User in
 * Contants.user and ACache, then posts its id to pushHandler, which only logs.
 */
package com.alderia.unitedconstruction.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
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
import com.alderia.unitedconstruction.utils.AppUtils;
import com.alderia.unitedconstruction.utils.Contants;

public class MyUserMainActivity extends TabActivity implements View.OnClickListener {
	LinearLayout ll_tab;
	/** 四个按钮 */
	TextView img_bt_index, img_bt_fitting_room, img_bt_collection,
			img_bt_my_data;
	/** 四个按钮标签 */
	TextView tv_my_main_one, tv_my_main_two, tv_my_main_three, tv_my_main_four;
	/** 当前选中按钮 */
	int mCurTabId = R.id.ll_bt_index;
	/** TabHost */
	public static TabHost mTabHost;
	/** 四个标签 */
	public static String TAB_TAG_ONE = "one";
	/**
	 * Tags tie each bar entry to the tab registered under it in setupIntent; the "data" extra in
	 * onCreate is matched against these strings.
	 */
	public static String TAB_TAG_TWO = "two";
	public static String TAB_TAG_THREE = "three";
	public static String TAB_TAG_FOUR = "four";

	/** 四个Itent */
	Intent mOneItent;
	Intent mTwoIntent;
	Intent mThreeIntent;
	Intent mFourIntent;
	/** 切换动画 */
	private Animation left_in;
	private Animation left_out;
	private Animation right_in;
	private Animation right_out;

	private long mkeyTime;

	protected Context mContext;

	/**
	 * Set in onCreate to the display height in pixels; speed holds 55 dp converted to pixels.
	 */
	int hight;
	float speed;
	/**
	 * Copied from the boolean "is" extra in onCreate, false when absent.
	 */
	boolean isGo;
	String openId, accessToken, type, phone, name, password;
	String icon;
	ProgressDialog dialog;
	LinearLayout ll_base_tail;
	String rongToken = "";

	/**
	 * what 2 takes a fresh User, carries over the password of the user it replaces, caches it and
	 * registers its id as alias; what 3 only swaps Contants.user without caching.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// When Contants.user is null the password field keeps whatever an earlier message left
			// there, or null on the first call.
			case 2:
				if (Contants.user != null) {
					password = Contants.user.getPassword();
				}
				// msg.obj must be a non-null User here, or the setPassword call below throws.
				Contants.user = (User) msg.obj;
				// The password of the user it replaces is set on the received user before
				// caching, so the cached copy holds it.
				Contants.user.setPassword(password);
				ACache.get(mContext)
						.put(Contants.ACACHE_User, Contants.user);
				setAlias(Contants.user.getId());
				if ("".equals(rongToken)) {
				} else {
				}
				break;
			case 3:
				Contants.user = (User) msg.obj;
				break;
			}
		}

	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_my_user_main);
		AppManager.getInstance().addActivity(this);
		ll_base_tail = (LinearLayout) findViewById(R.id.ll_base_tail);

		prepareAnim();

		// Must run before setupIntent, which hands these intents to the tabs.
		prepareIntent();

		// Must run before setBackground or any setTabTag method, which use the views bound here.
		prepareView();

		setupIntent();

		mContext = this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		hight = dm.heightPixels;

		speed = DensityUtils.dp2px(mContext, 55);

		// A missing or unknown tag matches no branch, leaving the TabHost on its first added tab
		// and mCurTabId at ll_bt_index.
		String tabTag = getIntent().getStringExtra("data");
		if (TAB_TAG_ONE.equals(tabTag)) {
			this.mCurTabId = R.id.ll_bt_index;
			this.setBackground();
			this.setTabTagOne();
		} else if (TAB_TAG_TWO.equals(tabTag)) {
			this.mCurTabId = R.id.ll_bt_fitting_room;
			this.setBackground();
			this.setTabTagTwo();
		} else if (TAB_TAG_THREE.equals(tabTag)) {
			this.mCurTabId = R.id.ll_bt_collection;
			this.setBackground();
			this.setTabTagThree();
		} else if (TAB_TAG_FOUR.equals(tabTag)) {
			this.mCurTabId = R.id.ll_bt_my_data;
			this.setBackground();
			this.setTabTagFour();
		}

		isGo = getIntent().getBooleanExtra("is", false);
		if (isGo) {
			if (Contants.user != null) {
			}
		}

	}

	/**
	 * 准备Intent
	 * */
	private void prepareIntent() {
		mOneItent = new Intent(this,
				HomePageActivity.class);
		mTwoIntent = new Intent(this,
				ProjectActivity.class);
		mThreeIntent = new Intent(this,
				FranchiseeOrderActivity.class);
		mFourIntent = new Intent(this, MyActivity.class);

	}

	/**
	 * 设置动画
	 */
	private void prepareAnim() {
		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	/**
	 * 绑定控件
	 */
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
		// Clears padding and paints the bar black; the per-tab colours are set later on its
		// children.
		ll_tab.setPadding(0, 0, 0, 0);
		ll_tab.setBackgroundColor(getResources().getColor(R.color.black));
	}

	/**
	 * 设置Intent
	 */
	private void setupIntent() {
		// Stored in the static field so setCurrentTabByTag can switch tabs from outside this
		// instance; addTab order fixes the tab indices.
		mTabHost = this.getTabHost();
		mTabHost.addTab(buildTabSpec(TAB_TAG_ONE, R.string.app_name,
				R.drawable.ic_error, mOneItent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_TWO, R.string.app_name,
				R.drawable.ic_error, mTwoIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_THREE, R.string.app_name,
				R.drawable.ic_error, mThreeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_FOUR, R.string.app_name,
				R.drawable.ic_error, mFourIntent));

	}

	/**
	 * 绑定当前标签
	 * 
	 * */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent intent) {
		// Every tab gets the same label and icon; the visible bar is the custom layout, and the
		// content is the activity started from the intent.
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(intent);
	}

	/**
	 * Only switches the displayed tab; the bar colours and mCurTabId are left as they were. It
	 * throws if no instance has run setupIntent yet.
	 */
	public static void setCurrentTabByTag(String tab) {
		mTabHost.setCurrentTabByTag(tab);
	}

	/**
	 * 设置背景
	 */
	public void setBackground() {
		img_bt_index.setBackgroundResource(R.drawable.index_nor);
		img_bt_fitting_room.setBackgroundResource(R.drawable.clothse_nor);
		img_bt_collection.setBackgroundResource(R.drawable.hot_nor);
		img_bt_my_data.setBackgroundResource(R.drawable.me_nor);
		tv_my_main_one.setTextColor(getResources().getColor(R.color.text_grey));
		tv_my_main_two.setTextColor(getResources().getColor(R.color.text_grey));
		tv_my_main_three.setTextColor(getResources()
				.getColor(R.color.text_grey));
		tv_my_main_four
				.setTextColor(getResources().getColor(R.color.text_grey));

	}

	/**
	 * 标签一
	 */
	public void setTabTagOne() {
		mTabHost.setCurrentTabByTag(TAB_TAG_ONE);
		img_bt_index.setBackgroundResource(R.drawable.index_sel);
		tv_my_main_one
				.setTextColor(getResources().getColor(R.color.text_blue));
	}

	/**
	 * 标签二
	 */
	public void setTabTagTwo() {
		mTabHost.setCurrentTabByTag(TAB_TAG_TWO);
		img_bt_fitting_room.setBackgroundResource(R.drawable.clothse_sel);
		tv_my_main_two.setTextColor(getResources().getColor(R.color.text_blue));
	}

	/**
	 * 标签三
	 */
	public void setTabTagThree() {
		mTabHost.setCurrentTabByTag(TAB_TAG_THREE);
		img_bt_collection.setBackgroundResource(R.drawable.hot_sel);
		tv_my_main_three.setTextColor(getResources()
				.getColor(R.color.text_blue));
	}

	/**
	 * 标签四
	 */
	public void setTabTagFour() {
		mTabHost.setCurrentTabByTag(TAB_TAG_FOUR);
		img_bt_my_data.setBackgroundResource(R.drawable.me_sel);
		tv_my_main_four
				.setTextColor(getResources().getColor(R.color.text_blue));
	}

	@Override
	public void onClick(View v) {
		// Tapping the already selected entry does nothing.
		if (mCurTabId == v.getId()) {

		} else {
			int checkedId = v.getId();
			// 判断动画方向
			boolean moveLeft = mCurTabId < checkedId;
			if (moveLeft) {
				// The out animation starts on the old tab's view before any switch happens.
				mTabHost.getCurrentView().startAnimation(left_out);
			} else {
				mTabHost.getCurrentView().startAnimation(right_out);
			}
			switch (checkedId) {
			case R.id.ll_bt_index:
				this.setBackground();
				this.setTabTagOne();
				break;
			case R.id.ll_bt_fitting_room:
				// When not logged in, the method returns after the out animation has already
				// started, so the old tab stays shown with no in animation and mCurTabId
				// unchanged.
				if (AppUtils.isLogin(mContext)) {
					setBackground();
					setTabTagTwo();
					break;
				} else {
					return;
				}
			case R.id.ll_bt_collection:
				if (AppUtils.isLogin(mContext)) {
					setBackground();
					setTabTagThree();
					break;
				} else {
					return;
				}
			case R.id.ll_bt_my_data:
				if (AppUtils.isLogin(mContext)) {
					setBackground();
					setTabTagFour();
					break;
				} else {
					return;
				}
			}
			// 判断动画方向
			if (moveLeft) {
				// After the switch, getCurrentView returns the newly selected tab's view, so the
				// in animation plays on it.
				mTabHost.getCurrentView().startAnimation(left_in);
			} else {
				mTabHost.getCurrentView().startAnimation(right_in);
			}
			// Updated only when a switch really took place; the not-logged-in paths returned
			// before reaching here.
			mCurTabId = checkedId;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs a marker; the request, result and data are not used.
		L.i("。。。。。。");
	}

	private static final String TAG = "JPush";
	/**
	 * Logs alias and tag messages and anything else as unhandled; the id carried in obj is never
	 * read.
	 */
	private final Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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

	private static final int MSG_SET_ALIAS = 1001;

	private static final int MSG_SET_TAGS = 1002;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts the id as obj to pushHandler, which runs on the looper of the thread that built the
	 * activity.
	 */
	private void setAlias(String id) {
		pushHandler.sendMessage(pushHandler.obtainMessage(MSG_SET_ALIAS, id));
	}
}
