/*
 * Franchisee home screen in which two tab labels switch a two-page ViewPager holding a device
 * fragment and a person fragment, and swipes update the labels in turn. A new-message dot over the
 * message icon appears when the cached NewMessageModel holds "1" on resume, or when a
 * "com.franchisee.home" broadcast arrives. Tapping the icon hides the dot, stores "-1" in the
 * cache and opens the session list. The receiver is registered once in onResume and unregistered
 * in onDestroy.
 */
package com.alderia.unitedconstruction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetor.utils.ACache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.base.WzhBaseFragment;
import com.alderia.unitedconstruction.fragment.FranchiseeDeviceFragment;
import com.alderia.unitedconstruction.fragment.FranchiseePersonFragment;
import com.alderia.unitedconstruction.model.NewMessageModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.GAcitvity;

import java.util.HashMap;
import java.util.Map;

public class FranchiseeHomeActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.tv_franchisee_home_device)
	private TextView tv_franchisee_home_device;
	@ViewInject(R.id.tv_franchisee_home_person)
	private TextView tv_franchisee_home_person;
	@ViewInject(R.id.vp_franchisee_home)
	private ViewPager vp_franchisee_home;
	@ViewInject(R.id.iv_franchisee_home_msg)
	private ImageView iv_franchisee_home_msg;
	@ViewInject(R.id.iv_franchisee_home_unread)
	private ImageView iv_franchisee_home_unread;
	private FranchiseeHomeViewPageAdapter franchiseeHomeViewPageAdapter;

	/**
	 * Caches each fragment by page index, so getItem returns the same instance when asked again
	 * for a position.
	 */
	private Map<Integer, WzhBaseFragment> fragmentMap = new HashMap<Integer, WzhBaseFragment>();
	private FranchiseePageListener franchiseePageListener;
	/**
	 * Page indices, which match getItem's positions and the count of 2.
	 */
	private final static int DEVICE = 0x0000;
	private final static int PERSON = 0x0001;
	@ViewInject(R.id.img_msg_new_franchisee_home)
	private ImageView img_msg_new_franchisee_home;
	public MyBroadcastReceiver receiver;

	@Override
	protected String getPageTitle() {
		return null;
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_home;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		// Hides the base activity's bar, in line with getPageTitle returning null.
		bar.setVisibility(View.GONE);
		setListener();
		initView();
		initData();
	}

	private void initView() {
		// The device label starts selected because the pager opens on page 0.
		tv_franchisee_home_device.setSelected(true);
	}

	private void initData() {
		if (franchiseeHomeViewPageAdapter == null) {
			franchiseeHomeViewPageAdapter = new FranchiseeHomeViewPageAdapter(
					getSupportFragmentManager());
			vp_franchisee_home.setAdapter(franchiseeHomeViewPageAdapter);
		} else {
			franchiseeHomeViewPageAdapter.notifyDataSetChanged();
		}
	}

	private void setListener() {
		tv_franchisee_home_device.setOnClickListener(this);
		tv_franchisee_home_person.setOnClickListener(this);
		iv_franchisee_home_msg.setOnClickListener(this);

		franchiseePageListener = new FranchiseePageListener();
		vp_franchisee_home.setOnPageChangeListener(franchiseePageListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_franchisee_home_device:
			// The style is set here as well because onPageSelected fires only when the page
			// actually changes.
			setTextStyle(true);
			vp_franchisee_home.setCurrentItem(DEVICE);
			break;
		case R.id.tv_franchisee_home_person:
			setTextStyle(false);
			vp_franchisee_home.setCurrentItem(PERSON);
			break;
		case R.id.iv_franchisee_home_msg:
			NewMessageModel newMessageModel = new NewMessageModel();
			// Storing "-1" clears the flag, so onResume, which checks for "1", won't show the dot
			// again after returning from the session list.
			newMessageModel.setMessage("-1");
			ACache.get(mContext).put(Contants.FranchiseeNewMessage,
					newMessageModel);
			img_msg_new_franchisee_home.setVisibility(View.GONE);
			GAcitvity.goSessionList(mContext);
			break;
		default:
			break;
		}

	}

	private void setTextStyle(boolean isDevice) {
		tv_franchisee_home_device.setSelected(isDevice);
		tv_franchisee_home_person.setSelected(!isDevice);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and handed to the quit dialog, so the activity is not finished
			// by the default handling.
			DialogTip.QuitApp(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class FranchiseePageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case DEVICE:
				setTextStyle(true);
				break;
			case PERSON:
				setTextStyle(false);
				break;
			default:
				break;
			}
		}
	}

	private class FranchiseeHomeViewPageAdapter extends FragmentPagerAdapter {
		public FranchiseeHomeViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			WzhBaseFragment fragment = null;
			switch (position) {
			case DEVICE:
				if (!fragmentMap.containsKey(DEVICE)) {
					fragment = new FranchiseeDeviceFragment();
					fragmentMap.put(DEVICE, fragment);
				} else {
					fragment = fragmentMap.get(DEVICE);
				}
				break;
			case PERSON:
				if (!fragmentMap.containsKey(PERSON)) {
					fragment = new FranchiseePersonFragment();
					fragmentMap.put(PERSON, fragment);
				} else {
					fragment = fragmentMap.get(PERSON);
				}
				break;
			default:
				break;
			}
			// Any position other than 0 or 1 returns null, and getCount keeps positions within
			// that range.
			return fragment;
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			img_msg_new_franchisee_home.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		NewMessageModel newMessageModel = (NewMessageModel) ACache
				.get(mContext).getAsObject(Contants.FranchiseeNewMessage);
		if (newMessageModel != null && "1".equals(newMessageModel.getMessage()))
			img_msg_new_franchisee_home.setVisibility(View.VISIBLE);
		// The null check stops onResume, which runs on every return to this screen, from
		// registering a second receiver.
		if (receiver == null) {
			receiver = new MyBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.franchisee.home");
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null after unregistering means a repeated call won't unregister the
		// same receiver twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

}
