/*
 * Shows a paged list of equipment for the project id passed in the intent extra "data", fetched
 * through HttpTask.getWarningMachine. The first load, pull-to-refresh and load-more all send their
 * results to mHandler. The handler either replaces or appends to mListAll and pushes it into the
 * adapter. The page string is the shared cursor: refresh resets it to "0" and each load-more
 * raises it by one.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.Callback;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.SearchEquipmentAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class WarningActivity extends BaseActivity implements OnClickListener {

	SwipeRefreshLayout srf_swipe_warning;
	ListView lv_warning;
	TextView tv_warning_null;
	/**
	 * mListAll is what the adapter and item clicks read; mList holds only the latest batch taken
	 * from a message.
	 */
	List<RecommendedModel> mListAll = new ArrayList<RecommendedModel>();
	List<RecommendedModel> mList;

	int width;
	/**
	 * Kept as strings because they are passed straight into the request; pageSize "10" matches the
	 * size check in the handler.
	 */
	String page = "0";
	String pageSize = "10";
	String projectId = "";

	LoadMoreForListManager mLoadMoreForListManager;
	SearchEquipmentAdapter mSearchEquipmentAdapter;

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// Message 5 replaces the list. A batch of 10 or more keeps load-more active, while a
			// shorter one hides the footer because no further page is expected. An empty batch
			// swaps the list for the empty-state text.
			case 5:
				srf_swipe_warning.setRefreshing(false);
				mList = (List) msg.obj;
				if (mList.size() >= 10) {
					mLoadMoreForListManager.noticeHideLoadView(true);
				} else {
					mLoadMoreForListManager.noticeHideLoadView(false);
					mLoadMoreForListManager.hideFootView();
				}
				if (mList.size() > 0) {
					// mListAll becomes the batch object itself, so later appends from message 500
					// grow this same list.
					mListAll = mList;
					mSearchEquipmentAdapter.set(mListAll);
					tv_warning_null.setVisibility(View.GONE);
					srf_swipe_warning.setVisibility(View.VISIBLE);
				} else {
					tv_warning_null.setVisibility(View.VISIBLE);
					srf_swipe_warning.setVisibility(View.GONE);
				}
				break;
			// Message 500 appends a load-more batch. A null or empty batch shows a no-more-data
			// toast and switches load-more off; otherwise getInfo(true) re-arms it.
			case 500:
				mList = (List) msg.obj;
				if (mList == null || mList.size() == 0) {
					T.showShort(mContext, "没有更多数据了");
					getInfo(false);
				} else {
					mListAll.addAll(mList);
					mSearchEquipmentAdapter.set(mListAll);
					getInfo(true);
				}

				break;
			}
		}

	};

	@Override
	protected String getPageTitle() {
		return "异常设备";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_warning;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		this.srf_swipe_warning = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_warning);
		this.lv_warning = (ListView) findViewById(R.id.lv_warning);
		this.tv_warning_null = (TextView) findViewById(R.id.tv_warning_null);
	}

	private void setView() {
	}

	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.width = dm.widthPixels;
		
		this.projectId = getIntent().getStringExtra("data");
		HttpTask.getWarningMachine(mContext, mHandler, false,
				Contants.user.getId(), Contants.user.getToken(), projectId, page, pageSize);
		srf_swipe_warning.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				srf_swipe_warning.setRefreshing(true);
				// Back to page "0" so the next response starts the list over.
				page = "0";
				HttpTask.getWarningMachine(mContext, mHandler, false,
						Contants.user.getId(), Contants.user.getToken(), projectId, page, pageSize);
			}
		});

		mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_warning, new Callback() {
			@Override
			public void run(Object obj) {
				// The string is parsed and rebuilt each time, e.g. "2" becomes "3".
				page = (Integer.parseInt(page) + 1) + "";
				HttpTask.getWarningMachine(mContext, mHandler, false,
						Contants.user.getId(), Contants.user.getToken(), projectId, page, pageSize);
			}

		});
		mLoadMoreForListManager.noticeHideLoadView(true);

		this.mSearchEquipmentAdapter = new SearchEquipmentAdapter(mContext, mList);
		// Image width is 27.2% of the screen width, rounded down, e.g. 1080 px gives floor(293.76)
		// = 293 px.
		mSearchEquipmentAdapter.setImgWidth((int) Math.floor(width * 0.272), 1.0);
		this.lv_warning.setAdapter(mSearchEquipmentAdapter);
		this.lv_warning.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Positions beyond the loaded items are ignored, so taps on any extra row do
				// nothing.
				if (position < mListAll.size()) {
					RecommendedModel mRecommendedModel = (RecommendedModel) mSearchEquipmentAdapter
							.getItem(position);
					GAcitvity.goEquipmentDetails(mContext, mRecommendedModel.getId());
				}
			}
		});

	}
	
	/**
	 * true keeps load-more on and calls refresh on the manager; false only switches it off.
	 */
	public void getInfo(boolean isReload){
		if (isReload) {
			mLoadMoreForListManager.noticeHideLoadView(isReload);
			mLoadMoreForListManager.refresh();
		} else {
			mLoadMoreForListManager.noticeHideLoadView(isReload);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
