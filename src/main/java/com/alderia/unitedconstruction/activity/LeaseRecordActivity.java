/*
 * Shows a paged list of lease records for one machine, with pull-to-refresh and automatic loading
 * at the list bottom. init reads the machine from the intent extra "model", requests page "0" and
 * wires the refresh and load-more callbacks, which all call HttpTask.getMachineOrderList with the
 * shared page string. Replies arrive through mHandler: code 1 replaces the list and toggles the
 * empty-text view, code 500 appends to mListAll. initView must run before init, since init uses
 * the views.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.LeaseRecordAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.LeaseRecordModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class LeaseRecordActivity extends BaseActivity implements
		View.OnClickListener {

	SwipeRefreshLayout srf_swipe_lease;
	ListView lv_lease;
	TextView tv_lease_null;// 空

	LeaseRecordAdapter mLeaseRecordAdapter;

	List<LeaseRecordModel> mList;// 实体类模型
	List<LeaseRecordModel> mListAll = new ArrayList<LeaseRecordModel>();

	LoadMoreForListManager mLoadMoreForListManager;
	RecommendedModel mRecommendedModel;
	String machineId = "";// 机器id
	/**
	 * Page number is kept as a string; load-more parses and increments it, and refresh resets it.
	 */
	String page = "0";// 第几页
	String pageSize = "10";// 请求返回条数

	@Override
	protected String getPageTitle() {
		return "租赁记录";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_lease_record;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {

		initView();
		setView();
		init();
	}

	private void initView() {
		srf_swipe_lease = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_lease);
		lv_lease = (ListView) findViewById(R.id.lv_lease);
		tv_lease_null = (TextView) findViewById(R.id.tv_lease_null);
	}

	private void setView() {

	}

	private void init() {
		mRecommendedModel = (RecommendedModel) this.getIntent()
				.getSerializableExtra("model");
		if (mRecommendedModel != null) {
			machineId = mRecommendedModel.getId();
		}

		// If no "model" extra was passed, machineId stays "" and that is what gets sent.
		HttpTask.getMachineOrderList(mContext, mHandler, false, machineId,
				page, pageSize);

		// 下拉刷新
		srf_swipe_lease
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						srf_swipe_lease.setRefreshing(true);
						// Resetting to "0" means the next load-more asks for page "1" again.
						page = "0";
						HttpTask.getMachineOrderList(mContext, mHandler,
								false, machineId, page, pageSize);
					}
				});
		// 底部自动加载
		mLoadMoreForListManager = new LoadMoreForListManager(mContext,
				lv_lease, new com.sytetor.utils.Callback() {
					@Override
					public void run(Object object) {
						// Bumps the page before requesting, e.g. "2" becomes "3".
						page = (Integer.parseInt(page) + 1) + "";
						HttpTask.getMachineOrderList(mContext, mHandler,
								false, machineId, page, pageSize);
					}
				});
		mLoadMoreForListManager.noticeHideLoadView(true);
		// mList is still unassigned here; rows reach the adapter later through set in mHandler.
		mLeaseRecordAdapter = new LeaseRecordAdapter(mContext, mList);
		lv_lease.setAdapter(mLeaseRecordAdapter);
		lv_lease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 列表
				srf_swipe_lease.setRefreshing(false);// 下拉刷新组件结束刷新
				mList = (List<LeaseRecordModel>) msg.obj;
				// A page of 10 or more rows, matching pageSize, keeps loading on; a shorter page
				// counts as the last one, so the footer is hidden.
				if (mList.size() >= 10) {
					mLoadMoreForListManager.noticeHideLoadView(true);
				} else {
					mLoadMoreForListManager.noticeHideLoadView(false);
					mLoadMoreForListManager.hideFootView();
				}

				if (mList.size() > 0) {
					tv_lease_null.setVisibility(View.GONE);
					srf_swipe_lease.setVisibility(View.VISIBLE);
					// mListAll becomes the received list object itself, so code 500 later appends
					// into that same list.
					mListAll = mList;
					mLeaseRecordAdapter.set(mListAll);
				} else {
					tv_lease_null.setVisibility(View.VISIBLE);
					srf_swipe_lease.setVisibility(View.GONE);
				}
				break;
			case 500:// 加载更多的时候
				mList = (List<LeaseRecordModel>) msg.obj;
				// 没有数据了
				if (mList == null || mList.size() == 0) {
					T.showShort(mContext, "没有更多数据了");
					// An empty load-more result passes false so the loader stops showing more.
					getInfo(false);
				} else {// 有数据
					mListAll.addAll(mList);
					mLeaseRecordAdapter.set(mListAll);
					getInfo(true);
				}
				break;
			}
		};
	};

	/**
	 * Always passes isReload to noticeHideLoadView; only when true does it also call refresh on
	 * the manager.
	 */
	public void getInfo(boolean isReload) {
		if (isReload) {
			mLoadMoreForListManager.noticeHideLoadView(isReload);
			mLoadMoreForListManager.refresh();
		} else {
			mLoadMoreForListManager.noticeHideLoadView(isReload);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
