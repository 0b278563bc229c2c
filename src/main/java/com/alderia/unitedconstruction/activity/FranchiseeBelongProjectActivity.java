/*
 * Shows a driver's current project in a list header and the driver's finished projects as a paged
 * list below it. initChild injects views, adds the header, then initData reads the DriverModel
 * from the "model" extra and sends the history and current-project requests. Replies arrive
 * through mHandler: what 1 replaces the shown history, what 500 appends a page, and what 2 fills
 * the header. Pull-to-refresh resets the shared page string to "0", and load-more increments it.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.Callback;
import com.sytetor.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.base.WzhBaseAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.DriverModel;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 加盟商--查看司机运营中项目
 * 检查他结束的旧项目
 */
public class FranchiseeBelongProjectActivity extends BaseActivity {
	private SwipeRefreshLayout srf_swipe;
	private TextView tv_belong_project_name;
	private TextView tv_belong_project_time;
	@ViewInject(R.id.lv_franchisee)
	private ListView lv_franchisee;
	private FranchiseeBelongProjectAdapter franchiseeBelongProjectAdapter;

	/**
	 * lists holds only the latest reply. listsAll holds every shown item and is only ever cleared
	 * and refilled, never reassigned, so it stays the list the adapter was built with.
	 */
	private List<ProjectModel> lists = new ArrayList<ProjectModel>();
	private List<ProjectModel> listsAll = new ArrayList<ProjectModel>();
	LoadMoreForListManager mLoadMoreForListManager;
	/**
	 * The page number is kept as a string because it goes straight to HttpTask. Load-more parses
	 * it, adds one and converts it back, so "0" becomes "1".
	 */
	String page = "0";
	String pageSize = "10";
	DriverModel mDriverModel;
	ProjectModel mProjectInThis;

	@Override
	protected String getPageTitle() {
		return "所属项目";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_listview;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// Injection must come first so lv_franchisee is set before initView adds the header.
		// initView must come before initData, which uses srf_swipe.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	/**
	 * Builds the adapter on the first call and afterwards only notifies it, since the handler
	 * changes listsAll in place.
	 */
	private void setData() {
		if (franchiseeBelongProjectAdapter == null) {
			franchiseeBelongProjectAdapter = new FranchiseeBelongProjectAdapter(
					listsAll);
			lv_franchisee.setAdapter(franchiseeBelongProjectAdapter);
		} else {
			franchiseeBelongProjectAdapter.notifyDataSetChanged();
		}
	}

	private void initData() {
		mDriverModel = (DriverModel) getIntent().getSerializableExtra("model");
		HttpTask.getDriverHistoryProject(mContext, mHandler, false,
				mDriverModel.getId(), page, pageSize);
		HttpTask.getDriverCurrentProject(mContext, mHandler, false,
				mDriverModel.getId());
		srf_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				srf_swipe.setRefreshing(true);
				// Refresh starts again from the first page, and its reply comes back as what 1,
				// which replaces listsAll instead of appending to it.
				page = "0";
				HttpTask.getDriverHistoryProject(mContext, mHandler, false,
						mDriverModel.getId(), page, pageSize);

			}
		});

		mLoadMoreForListManager = new LoadMoreForListManager(mContext,
				lv_franchisee, new Callback() {
					@Override
					public void run(Object arg) {
						page = (Integer.parseInt(page) + 1) + "";
						HttpTask.getDriverHistoryProject(mContext, mHandler,
								false, mDriverModel.getId(), page, pageSize);
					}
				});
		mLoadMoreForListManager.noticeHideLoadView(true);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载历史项目
				srf_swipe.setRefreshing(false);
				lists = (List<ProjectModel>) msg.obj;
				// A full page of 10, matching pageSize, means more may exist, so load-more stays
				// available. A reply of 7 hides the footer because the list is complete.
				if (lists.size() >= 10) {
					mLoadMoreForListManager.noticeHideLoadView(true);
				} else {
					mLoadMoreForListManager.noticeHideLoadView(false);
					mLoadMoreForListManager.hideFootView();
				}
				// An empty result leaves the items already shown in place; the adapter is set either
				// way, so the header with the current project shows.
				if (lists.size() > 0) {
					listsAll.clear();
					listsAll.addAll(lists);
				}
				setData();
				break;
			case 2:
				mProjectInThis = (ProjectModel) msg.obj;
				tv_belong_project_name.setText(mProjectInThis.getProjectName());
				tv_belong_project_time.setText(mProjectInThis.getStartDate());
				break;
			case 500:
				// An empty or null page shows the "no more data" toast and passes false to
				// getInfo, leaving listsAll as it was.
				lists = (List<ProjectModel>) msg.obj;

				if (lists == null || lists.size() == 0) {
					T.showShort(mContext, "没有更多数据了");
					getInfo(false);
				} else {
					listsAll.addAll(lists);
					getInfo(true);
					setData();
				}

				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		srf_swipe = (SwipeRefreshLayout) findViewById(R.id.srf_swipe);
		View view = View.inflate(this,
				R.layout.item_franchisee_belong_project_heard, null);
		// The header is added before setData calls setAdapter, which older ListView versions
		// require.
		lv_franchisee.addHeaderView(view);
		tv_belong_project_name = (TextView) view
				.findViewById(R.id.tv_belong_project_name);
		tv_belong_project_time = (TextView) view
				.findViewById(R.id.tv_belong_project_time);
	}

	private class FranchiseeBelongProjectAdapter extends WzhBaseAdapter {
		public FranchiseeBelongProjectAdapter(List lists) {
			super(lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Recycled rows are reused through the ViewHolder tag, so the two TextViews are not
			// inflated and looked up again.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				view = View
						.inflate(FranchiseeBelongProjectActivity.this,
								R.layout.item_franchisee_belong_project, null);
				holder.tv_belong_project_history_name = (TextView) view
						.findViewById(R.id.tv_belong_project_history_name);
				holder.tv_belong_project_history_time = (TextView) view
						.findViewById(R.id.tv_belong_project_history_time);
				view.setTag(holder);
			}
			ProjectModel mProjectModel = (ProjectModel) getItem(position);
			holder.tv_belong_project_history_name.setText(mProjectModel
					.getProjectName());
			// History rows show the end date, while the header shows the current project's start
			// date.
			holder.tv_belong_project_history_time.setText(mProjectModel
					.getEndDate());
			return view;
		}
	}

	private static class ViewHolder {
		private TextView tv_belong_project_history_name;
		private TextView tv_belong_project_history_time;
	}

	/**
	 * With true, tells the load-more manager that more may follow and calls its refresh. With
	 * false, it only passes the flag.
	 */
	public void getInfo(boolean isReload) {
		if (isReload) {

			mLoadMoreForListManager.noticeHideLoadView(isReload);
			mLoadMoreForListManager.refresh();

		} else {
			mLoadMoreForListManager.noticeHideLoadView(isReload);

		}
	}
}
