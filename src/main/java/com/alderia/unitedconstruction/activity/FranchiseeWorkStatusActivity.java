/*
 * Shows a machine's past work states as a paged list with pull-to-refresh and load-more. The
 * machineId and jdyId come from the intent, and every page is fetched through getWorkStatusData.
 * Each reply either replaces or extends mWorkStatusInfos, which the adapter shares. Pages start at
 * 0; refresh resets to 0 and each load-more asks for the next page.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.Callback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.FranchiseeWorkStatusAdapter;
import com.alderia.unitedconstruction.domain.WorkStatusInfo;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FratoryUtil;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;
import com.alderia.unitedconstruction.http.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FranchiseeWorkStatusActivity extends BaseActivity{
  @ViewInject(R.id.lv_franchisee)
	private ListView lv_franchisee;
  @ViewInject(R.id.srf_swipe)
	private SwipeRefreshLayout srf_swipe;
  private FranchiseeWorkStatusAdapter franchiseeWorkStatusAdapter;
	private LoadMoreForListManager mLoadMoreForListManager;
	/**
	 * The adapter receives this same list, so later pages appear by changing it in place and
	 * notifying.
	 */
	private List<WorkStatusInfo> mWorkStatusInfos = new ArrayList<>();
	private int page = 0;
	private String mJdyId;
	private String mMachineId;
	@Override
	protected String getPageTitle() {
		return "历史工作状态";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_listview;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		// initView must run first because it reads the machineId and jdyId extras that the first
		// request sends.
		initView();
		initData();
	}

	private void initData() {
		// Only the first load shows a progress dialog; refresh and load-more rely on the swipe
		// spinner and the list footer.
		getWorkStatusData(page, true, false);
		srf_swipe.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				mLoadMoreForListManager.refresh();
				getWorkStatusData(page, false, false);
			}
		});
		mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_franchisee,
				new Callback() {
					@Override
					public void run(Object data) {
						// Bumped before the request, so the third request overall asks for page 2.
						page++;
						getWorkStatusData(page, false, true);
					}
				});
		mLoadMoreForListManager.hideFootView();
		mLoadMoreForListManager.noticeHideLoadView(true);
		
	}

	private void initView() {
		mMachineId = getIntent().getStringExtra("machineId");
		mJdyId = getIntent().getStringExtra("jdyId");
	}
	/**
	 * The page parameter shadows the field; callers pass the field's current value.
	 */
	private void getWorkStatusData(int page,boolean isShowDialog,final boolean isLoadMore) {
		Map<String,String> map = new HashMap<>();
		String iface = HttpUrl.WORK_STATUS;
		// Login type "4" with a jdyId sends it as id to WORK_STATUS, while type "1" with a jdyId
		// also sends the user's token and switches to USER_WORK_STATUS. Any other case sends only
		// machineId and the paging values.
		if ("4".equals(Contants.loginType)&&!TextUtils.isEmpty(mJdyId)) {
			map.put("id", mJdyId);
			iface = HttpUrl.WORK_STATUS;
		}
		if ("1".equals(Contants.loginType)&&!TextUtils.isEmpty(mJdyId)) {
			map.put("id", mJdyId);
			map.put("token", Contants.user.getToken());
			iface = HttpUrl.USER_WORK_STATUS;
		}
		
		map.put("machineId",mMachineId );
		map.put("page", String.valueOf(page));
		map.put("pageSize",FratoryUtil.pageSize );
		requestUrl(map, iface, isShowDialog, new OnInternetListener() {
			@Override
			public void onInternet(ResponseModel rm, String json) {
				String response = rm.getResponse().toString();
				// An empty response or the text "0" counts as no data and turns loading more off.
				if (!TextUtils.isEmpty(response)&&!"0".equals(response)) {
					List<WorkStatusInfo> temp = JSONArray.parseArray(response, WorkStatusInfo.class);
					// A first load or a refresh clears the list so the reply replaces it. A
					// load-more keeps the list and uses the reply's size to decide whether loading
					// more stays on.
					if (!isLoadMore) {
						mWorkStatusInfos.clear();
					}else {
						if (temp.size() > 0) {
							mLoadMoreForListManager.refresh();
							mLoadMoreForListManager.noticeHideLoadView(true);
						} else {
							mLoadMoreForListManager.noticeHideLoadView(false);
						}
					}
					mWorkStatusInfos.addAll(temp);
					srf_swipe.setRefreshing(false);
					if (mWorkStatusInfos!=null&mWorkStatusInfos.size()>0) {
						setWorkStatus(mWorkStatusInfos);
					}
				}else {
					srf_swipe.setRefreshing(false);
					mLoadMoreForListManager.noticeHideLoadView(false);
				}
			}
			
			@Override
			public void onInternetFail() {
				srf_swipe.setRefreshing(false);
				mLoadMoreForListManager.noticeHideLoadView(false);
			}
		});
	}
	/**
	 * Builds the adapter once over the shared list and afterwards only notifies it.
	 */
	private void setWorkStatus(List<WorkStatusInfo> workStatusInfos) {
		if (franchiseeWorkStatusAdapter == null) {
			franchiseeWorkStatusAdapter = new FranchiseeWorkStatusAdapter(this, workStatusInfos);
			lv_franchisee.setAdapter(franchiseeWorkStatusAdapter);
		}else {
			franchiseeWorkStatusAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the geocoder the adapter exposes and clears the reference so it is not
		// destroyed twice.
		if (franchiseeWorkStatusAdapter!=null&&franchiseeWorkStatusAdapter.geoCoder!=null) {
			franchiseeWorkStatusAdapter.geoCoder.destroy();
			franchiseeWorkStatusAdapter.geoCoder = null;
		}
	}
}
