/*
 * Lets the user pick a city and returns it to the caller with result code 200 and the extras
 * "cityId" and "cityName". DataHelper loads the city list on a background thread behind a wait
 * dialog. The list is sorted there and then bound to the ListView on the UI thread. A header above
 * the list holds the current-location city, filled by the onLocation callback, and eight hot-city
 * labels. Tapping the current city or a hot city ends the screen through selectFinish. The side
 * quick bar and the search box both scroll the list to the first matching city in sorted order.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.sytetor.utils.L;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.AddressSelectAdapter;
import com.alderia.unitedconstruction.model.CitySelectModel;
import com.alderia.unitedconstruction.utils.BaiduMapLocationUtil;
import com.alderia.unitedconstruction.utils.DataHelper;
import com.alderia.unitedconstruction.utils.PinYinUtil;
import com.alderia.unitedconstruction.utils.WzhT;
import com.alderia.unitedconstruction.view.WzhQuickBarView;
import com.alderia.unitedconstruction.view.WzhWaitDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressSelectActivity extends BaseActivity implements
		View.OnClickListener, BaiduMapLocationUtil.OnNotifyLocationListener {

	ListView lv_address_select;
	WzhQuickBarView wqbv_address_select;
	EditText et_address_select_search;
	ImageView img_address_select_search;
	LinearLayout ll_address_select_search;
	TextView tv_address_select_big_e;

	TextView tv_ad_heard_now;
	LinearLayout ll_ad_heard_hot_one;
	LinearLayout ll_ad_heard_hot_two;

	private DataHelper mDataHelper;
	private WzhWaitDialog mDialog;
	AddressSelectAdapter mAddressSelectAdapter;
	List<CitySelectModel> mList;
	/**
	 * Holds the eight hot-city labels from the header; onClick compares a clicked view's id
	 * against each of them.
	 */
	List<TextView> mListText = new ArrayList<TextView>();

	@Override
	protected String getPageTitle() {
		return "选择城市";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_address_select;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	/**
	 * Handles no messages itself; the quick bar only uses it to post and cancel the delayed hide
	 * of the big letter.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};

	private void initView() {
		lv_address_select = (ListView) findViewById(R.id.lv_address_select);
		wqbv_address_select = (WzhQuickBarView) findViewById(R.id.wqbv_address_select);
		et_address_select_search = (EditText) findViewById(R.id.et_address_select_search);
		ll_address_select_search = (LinearLayout) findViewById(R.id.ll_address_select_search);
		img_address_select_search = (ImageView) findViewById(R.id.img_address_select_search);
		tv_address_select_big_e = (TextView) findViewById(R.id.tv_address_select_big_e);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewHead = inflater.inflate(R.layout.item_address_select_heard,
				null);
		tv_ad_heard_now = (TextView) viewHead
				.findViewById(R.id.tv_ad_heard_now);
		ll_ad_heard_hot_one = (LinearLayout) viewHead
				.findViewById(R.id.ll_ad_heard_hot_one);
		ll_ad_heard_hot_two = (LinearLayout) viewHead
				.findViewById(R.id.ll_ad_heard_hot_two);
		// The header takes list position 0, so every jump to city index i below uses
		// setSelection(i + 1).
		lv_address_select.addHeaderView(viewHead);
		mListText.add((TextView) viewHead.findViewById(R.id.tv_ad_heard_hot1));
		mListText.add((TextView) viewHead.findViewById(R.id.tv_ad_heard_hot2));
		mListText.add((TextView) viewHead.findViewById(R.id.tv_ad_heard_hot3));
		mListText.add((TextView) viewHead.findViewById(R.id.tv_ad_heard_hot4));
		mListText.add((TextView) viewHead.findViewById(R.id.tv_ad_heard_hot5));
		mListText.add((TextView) viewHead.findViewById(R.id.tv_ad_heard_hot6));
		mListText.add((TextView) viewHead.findViewById(R.id.tv_ad_heard_hot7));
		mListText.add((TextView) viewHead.findViewById(R.id.tv_ad_heard_hot8));

		BaiduMapLocationUtil baiduMapLocationUtil = new BaiduMapLocationUtil();
		// Registers this activity for onLocation, which writes the located city into the header's
		// current-city text.
		baiduMapLocationUtil.setOnNotifyLocationListener(this);
	}

	private void setView() {
		setOnlyBack();
		ll_address_select_search.setOnClickListener(this);
		tv_ad_heard_now.setOnClickListener(this);
		for (int i = 0; i < mListText.size(); i++) {
			mListText.get(i).setOnClickListener(this);
		}
	}

	private void init() {
		for (int i = 0; i < 4; i++) {
			TextView mtView = new TextView(mContext);
			mtView.setText("");
		}
		
		mDataHelper = new DataHelper(mContext);
		if (mDialog == null) {
			mDialog = new WzhWaitDialog(this);
		}
		// Stays visible until the background load below has bound the adapter.
		mDialog.showDialog();

		new Thread() {
			@Override
			public void run() {
				super.run();
				// Collections.sort uses the natural order of CitySelectModel. Both the quick bar
				// and the search scan this sorted order, so the first match wins.
				mList = mDataHelper.GetCityList();
				Collections.sort(mList);

				// Building the adapter and closing the dialog touch views, so they are posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAddressSelectAdapter = new AddressSelectAdapter(
								mContext, mList, AddressSelectActivity.this);
						lv_address_select.setAdapter(mAddressSelectAdapter);
						mDialog.disMiss();
					}
				});
			}
		}.start();

		lv_address_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CitySelectModel citySelectModel = (CitySelectModel) mAddressSelectAdapter
						.getItem(position);
			}
		});

		wqbv_address_select.setOnQuickListener(new WzhQuickBarView.OnQuickListener() {
			@Override
			public void setQuick(String word) {
				L.i("word=" + word);
				tv_address_select_big_e.setVisibility(View.VISIBLE);
				tv_address_select_big_e.setText(word);
				// Finds the first city whose pinyin starts with the tapped letter. For example, if
				// that city is at index 3, row 4 is selected, because the header is row 0.
				for (int i = 0; i < mList.size(); i++) {
					if (word.equals(""
							+ PinYinUtil.getPinYin(mList.get(i).getCity())
									.charAt(0))) {
						lv_address_select.setSelection(i + 1);
						break;
					}
				}
				// Clearing pending callbacks restarts the one-second timer. After rapid taps, the
				// big letter stays until one second after the last tap.
				mHandler.removeCallbacksAndMessages(null);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						tv_address_select_big_e.setVisibility(View.GONE);
					}
				}, 1000);
			}
		});
	}

	/**
	 * 点击方法
	 */
	@Override
	public void onClick(View v) {
		// Hot-city labels are matched by view id here; the switch below then falls to default for
		// them.
		for (int i = 0; i < mListText.size(); i++) {
			if (v.getId() == mListText.get(i).getId()) {
				selectFinish(mListText.get(i).getText().toString());
			}
		}

		switch (v.getId()) {
		case R.id.ll_address_select_search:
			String str = et_address_select_search.getText().toString().trim()
					.toUpperCase();
			if (mList == null) {
				WzhT.show("无法获取城市");
				return;
			}
			// Empty input shows a toast and scrolls back to the header.
			if (TextUtils.isEmpty(str)) {
				WzhT.show("输入的内容不能为空");
				lv_address_select.setSelection(0);
				return;
			}
			// A city matches when the input equals the first letter of its first character's
			// pinyin, or when its name contains the input. Only the first match in sorted order is
			// selected, shifted by one for the header.
			for (int i = 0; i < mList.size(); i++) {
				CitySelectModel model = mList.get(i);
				String word = PinYinUtil.getPinYin(""
						+ model.getCity().charAt(0));
				if (str.equals("" + word.charAt(0))
						|| model.getCity().contains(str)) {
					lv_address_select.setSelection(i + 1);
					break;
				}
			}
			break;
		case R.id.tv_ad_heard_now:
			selectFinish(tv_ad_heard_now.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the id for the chosen name, returns the id and name with result code 200, then
	 * closes. The helper is created here if it does not exist yet.
	 */
	private void selectFinish(String cityName) {
		if (mDataHelper == null) {
			mDataHelper = new DataHelper(mContext);
		}
		String cityId = mDataHelper.getCityId(cityName);
		Intent intent = new Intent();
		intent.putExtra("cityId", cityId);
		intent.putExtra("cityName", cityName);
		setResult(200, intent);
		finish();
	}

	@Override
	public void onLocation(BDLocation location) {
		// Only the city name is used from the location.
		tv_ad_heard_now.setText(location.getCity());
	}

}
