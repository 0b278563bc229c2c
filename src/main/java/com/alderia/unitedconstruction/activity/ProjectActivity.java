/*
 * Shows the user's projects in a paged, pull-to-refresh list, and either opens a tapped project
 * or, when started with the "select" extra, hands the chosen project back to the caller. The first
 * request in init, swipe refresh, the "com.project" broadcast, the load-more callback and the
 * failure retry all call HttpTask.getProjectList with the shared page and pageSize strings.
 * Replies come back through mHandler: what 1 replaces the list, 500 appends a page, and 1005 and
 * -1111 report errors. mListAll is the list that both the adapter and the item-click handler read.
 */
package com.alderia.unitedconstruction.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytetor.utils.DiaUts;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.ProjectAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class ProjectActivity extends BaseActivity implements View.OnClickListener {

	SwipeRefreshLayout srf_swipe_project;
	ListView lv_project;
	ProjectAdapter mProjectAdapter;
	/**
	 * Last reply list from the handler; after a non-empty what 1 reply, mListAll points to this
	 * same list object, so the 500 branch's appends grow that object.
	 */
	List<ProjectModel> mList;
	List<ProjectModel> mListAll = new ArrayList<ProjectModel>();
	LoadMoreForListManager mLoadMoreForListManager;
	ProgressDialog mProgressDialog;
	boolean isReload = true;
	boolean isSelect = false;
	/**
	 * Project the caller passed in under "model"; it is put back unchanged as the result when the
	 * user leaves through back.
	 */
	ProjectModel oldModel;
	LinearLayout ll_project_null;
	/** 跳转页数 */
	String page = "0";
	/** 一页多少数据默认10条 */
	String pageSize = "10";
	@Override
	protected String getPageTitle() {
		return "我的项目";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_project;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		srf_swipe_project = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_project);
		lv_project = (ListView) findViewById(R.id.lv_project);
		ll_project_null = (LinearLayout) findViewById(R.id.ll_project_null);
	}

	private void setView() {
		setNotBack();
		// Role "4" and role "1" each get their own right-hand icon; every other role hides the
		// right button.
		if ("4".equals(Contants.loginType)) {
			img_base_right.setImageResource(R.drawable.zixun_icon);
		} else if("1".equals(Contants.loginType)){
			img_base_right.setImageResource(R.drawable.tianjia_icon);	
		}else {
			ll_right.setVisibility(View.GONE);
		}
		ll_right.setOnClickListener(this);
		topLeftImageView.setOnClickListener(this);
	}

	private void init() {
		// Result code 200 is set at the start with mIntent, which the select and back branches
		// fill with a "model" extra just before finish.
		setResult(200, mIntent);
		onLoading();
		isSelect = getIntent().getBooleanExtra("select", false);
		if (isSelect) {
			topLeftImageView.setOnClickListener(this);
			topLeftImageView.setVisibility(View.VISIBLE);
		} else if ("4".equals(Contants.loginType)) {
			topLeftImageView.setOnClickListener(this);
			iv_base_back.setBackgroundResource(R.drawable.geren_icon);
			img_base_right.setImageResource(R.drawable.zixun_icon);
			topLeftImageView.setVisibility(View.VISIBLE);
		}
		oldModel = (ProjectModel) getIntent().getSerializableExtra("model");
		// The first load passes true as the third argument; the refresh, load-more and broadcast
		// reloads pass false, and the -1111 retry passes true again.
		HttpTask.getProjectList(mContext, mHandler, true, Contants.user.getId(),
				Contants.user.getToken(), Contants.loginType, page, pageSize);

		srf_swipe_project.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				srf_swipe_project.setRefreshing(true);
				// Resetting to "0" means the next load-more after a refresh asks for "1".
				page = "0";
				HttpTask.getProjectList(mContext, mHandler, false,
						Contants.user.getId(), Contants.user.getToken(),
						Contants.loginType, page, pageSize);
			}
		});

		mLoadMoreForListManager = new LoadMoreForListManager(mContext,
				lv_project, new com.sytetor.utils.Callback() {
					@Override
					public void run(Object o) {
						// Page is kept as a string and advanced before the request: "0" becomes
						// "1", then "2", and so on.
						page=Integer.parseInt(page)+1+"";
						HttpTask.getProjectList(mContext, mHandler, false,
								Contants.user.getId(), Contants.user.getToken(),
								Contants.loginType, page, pageSize);
					}
				});
		// Load-more starts enabled; the handler turns it off once a reply holds fewer than 10
		// items.
		mLoadMoreForListManager.noticeHideLoadView(true);
		mProjectAdapter = new ProjectAdapter(mContext, mListAll);
		lv_project.setAdapter(mProjectAdapter);
		lv_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions at or past mListAll.size() hold no project and are ignored.
				if (position < mListAll.size()) {
					ProjectModel mProjectModel = (ProjectModel) mProjectAdapter
							.getItem(position);
					// In select mode the tapped project becomes the result; otherwise the details
					// screen opens only when FastClick.isFastClick() returns true.
					if (isSelect) {
						mIntent.putExtra("model", mProjectModel);
						finish();
					} else {
						if (FastClick.isFastClick())
							GAcitvity.goProjectDetails(mContext,
									mProjectModel.getId(),
									mProjectModel.getProjectName());
					}
				}
			}
		});
	}

	/**
	 * After a page with items, the load view is shown and the manager refreshed so load-more can
	 * fire again; after an empty page, only the load view is hidden.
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
	protected void onResume() {
		super.onResume();
		if (srf_swipe_project != null) {
			srf_swipe_project.setRefreshing(false);
		}

		// The null check stops the receiver being registered twice when onResume runs again;
		// onDestroy unregisters it and clears the field.
		if (receiver == null) {
			receiver = new MyBroastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.project");
			registerReceiver(receiver, filter);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_back:
			// Role "4" goes to the monitors screen instead of leaving; other roles return oldModel
			// and finish.
			if ("4".equals(Contants.loginType)) {
				GAcitvity.goMyMonitors(mContext);
			} else {
				mIntent.putExtra("model", oldModel);
				finish();
			}
			break;
		case R.id.ll_right:
			if ("4".equals(Contants.loginType)
					|| "2".equals(Contants.loginType)) {
				GAcitvity.goMessage(mContext);
			} else {
				// The shared Contants.projectModel is cleared before the new-project screen opens.
				Contants.projectModel = null;
				GAcitvity.goNewProject(mContext);
			}
			break;
		}
	}

	private MyBroastReceiver receiver;

	private class MyBroastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			L.i("刷新数据");
			// The what 1 and -1111 branches dismiss the dialog stored here.
			mProgressDialog = DiaUts.getPd(mContext, "正在刷新项目列表，请稍后...",true);
			page = "0";
			HttpTask.getProjectList(mContext, mHandler, false,
					Contants.user.getId(), Contants.user.getToken(),
					Contants.loginType, page, pageSize);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	Intent mIntent = new Intent();

	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				srf_swipe_project.setRefreshing(false);
				mList = (List<ProjectModel>) msg.obj;
				// Ten or more items means more may follow, so load-more stays on; 1 to 9 items is
				// the last page, so the load and foot views are hidden. An empty reply leaves the
				// list and the empty placeholder as they were.
				if (mList.size() >= 10) {
					mLoadMoreForListManager.noticeHideLoadView(true);
				} else if (mList.size() > 0) {
					mLoadMoreForListManager.noticeHideLoadView(false);
					mLoadMoreForListManager.hideFootView();
				}
				if (mList.size()>0) {
					// The reply list replaces mListAll outright, so pages appended earlier are
					// dropped.
					mListAll = mList;
					mProjectAdapter.set(mListAll);
					ll_project_null.setVisibility(View.GONE);
					srf_swipe_project.setVisibility(View.VISIBLE);
				}
				onLoaded();
				break;
			case 500:
				mList = (List<ProjectModel>) msg.obj;
				// A non-empty page is appended and load-more is enabled again; a null or empty
				// page shows the no-more-data toast and turns load-more off.
				if (mList != null && mList.size() != 0) {
					mListAll.addAll(mList);
					mProjectAdapter.set(mListAll);
					getInfo(true);
				} else {
					T.showShort(mContext, "没有更多数据了");
					getInfo(false);
				}
				break;
			case 1005:
				T.showShort(mContext, "未登录");
				break;
			case -1111:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				srf_swipe_project.setRefreshing(false);
				// The retry asks for the current page value.
				onLoadFailed(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HttpTask.getProjectList(mContext, mHandler, true, Contants.user.getId(),
								Contants.user.getToken(), Contants.loginType, page, pageSize);
					}
				}, null);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In select mode, back returns the original oldModel; otherwise the quit dialog is
			// shown. The key is consumed in both cases.
			if (isSelect) {
				mIntent.putExtra("model", oldModel);
				finish();
			} else {
				DialogTip.QuitApp(this);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
