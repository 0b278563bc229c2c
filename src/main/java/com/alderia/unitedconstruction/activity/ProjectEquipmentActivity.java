/*
 * Lists the machines of one project in a pull-to-refresh list that loads further pages on demand,
 * with an image toggle that switches a noWork filter on and off. The project comes in as the
 * serialized "model" intent extra. The first load, pull refresh, load-more and the toggle all call
 * HttpTask.getProjectMachineList with the same user, project and filter fields, changing only page
 * and noWork. Replies come back through mHandler: message 1 replaces the shown list, 500 appends a
 * page to it, and -1111 only clears the busy indicators. page and pageSize are kept as decimal
 * strings because they are passed straight into the request.
 */
package com.alderia.unitedconstruction.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.DiaUts;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.ProjectEquipmentAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class ProjectEquipmentActivity extends BaseActivity implements View.OnClickListener{
	
	ImageView img_project_equipment;
	SwipeRefreshLayout srf_swipe_equipment;
	ListView lv_project_equipment;
	TextView tv_project_equipment;
	
	private ImageLoader imageLoader;
	
	LoadMoreForListManager mLoadMoreForListManager;
	ProjectEquipmentAdapter mProjectEquipmentAdapter;
	ProgressDialog mProgressDialog;
	ProjectModel mProjectModel;
	
	/**
	 * mList holds the latest reply, while mListAll is the list the adapter shows and that item
	 * clicks index into.
	 */
	List<RecommendedModel> mList;
	List<RecommendedModel> mListAll = new ArrayList<RecommendedModel>();
	
	/**
	 * Toggle state of img_project_equipment; true means requests carry noWork "1".
	 */
	boolean isShowSleep = false;
	String projectId = "";
	String machineName = "";
	String noWork = "";
	/**
	 * Zero-based page counter kept as a string. Pull refresh and the toggle reset it to "0", and
	 * each load-more adds one.
	 */
	String page = "0";
	String pageSize = "10";
	
	@Override
	protected String getPageTitle() {
		return "项目设备";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_project_equipment;
	}

	@Override
	protected void initChild(Bundle mSavedInstanceState) {
		initView();
		setView();
		init();
	}
	
	private void initView() {
		img_project_equipment = (ImageView) findViewById(R.id.img_project_equipment);
		srf_swipe_equipment = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_equipment);
		lv_project_equipment = (ListView) findViewById(R.id.lv_project_equipment);
		tv_project_equipment = (TextView) findViewById(R.id.tv_project_equipment);
		
		imageLoader = ImageLoader.getInstance();
	}
	
	private void setView() {
		img_project_equipment.setOnClickListener(this);
	}
	
	private void init() {
		mProjectModel = (ProjectModel) getIntent().getSerializableExtra("model");
		// The "model" extra must be present, since projectId read from it is sent with every
		// request.
		projectId = mProjectModel.getId();
		
		mProgressDialog = DiaUts.getPd(mContext, "正在请求项目设备信息，请稍后。。。", true);
		// First request. The progress dialog is dismissed only when message 1 or -1111 arrives.
		HttpTask.getProjectMachineList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, machineName, noWork, page, pageSize);
		srf_swipe_equipment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				srf_swipe_equipment.setRefreshing(true);
				
				page = "0";
				HttpTask.getProjectMachineList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, machineName, noWork, page, pageSize);
			}
		});
		
		mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_project_equipment, new com.sytetor.utils.Callback() {
			@Override
			public void run(Object t) {
				// Parses, adds one and turns the result back into a string, so "2" becomes "3".
				page = (Integer.parseInt(page) + 1) + "";
				HttpTask.getProjectMachineList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, machineName, noWork, page, pageSize);
			}
		});
		mLoadMoreForListManager.noticeHideLoadView(true);
		mProjectEquipmentAdapter = new ProjectEquipmentAdapter(mContext, mListAll);
		lv_project_equipment.setAdapter(mProjectEquipmentAdapter);
		lv_project_equipment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or beyond mListAll's size are ignored, so only rows backed by a
				// model open the details screen.
				if(position < mListAll.size()){
					RecommendedModel mRecommendedModel = (RecommendedModel) mProjectEquipmentAdapter.getItem(position);
					GAcitvity.goEquipmentDetails(mContext, mRecommendedModel.getId());
				}
			}
		});
	}
	
	/**
	 * Passes isReload to the load-more manager, calling refresh() first when it is true. Message
	 * 500 uses true after appending a page and false when a page comes back empty.
	 */
	public void getInfo(boolean isReload) {
		if(isReload) {
			mLoadMoreForListManager.refresh();
			mLoadMoreForListManager.noticeHideLoadView(isReload);
		} else {
			mLoadMoreForListManager.noticeHideLoadView(isReload);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_project_equipment:
			// Each press flips the filter, swaps the icon and restarts from page "0" with noWork
			// "" when off or "1" when on.
			if(isShowSleep){
				isShowSleep = false;
				img_project_equipment.setImageResource(R.drawable.icon_open_hui);
				noWork = "";
				page = "0";
				
				HttpTask.getProjectMachineList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, machineName, noWork, page, pageSize);
			} else {
				isShowSleep = true;
				img_project_equipment.setImageResource(R.drawable.kai_icon);
				noWork = "1";
				page = "0";
				
				HttpTask.getProjectMachineList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, machineName, noWork, page, pageSize);
			}
			break;
		default:
			break;
		}
	}
	
	
	android.os.Handler mHandler = new android.os.Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			//获取数据
			case 1:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				srf_swipe_equipment.setRefreshing(false);
				mList = (List<RecommendedModel>) msg.obj;
				// The 10 matches pageSize. A full page of 10 keeps load-more active, while a page
				// of 7 hides the footer because no further page is expected.
				if(mList.size() >= 10){
					mLoadMoreForListManager.noticeHideLoadView(true);
				} else {
					mLoadMoreForListManager.noticeHideLoadView(false);
					mLoadMoreForListManager.hideFootView();
				}
				
				L.i("数组:" + mList.size() + " " + mListAll.size());
				// A non-empty reply becomes mListAll itself and is pushed to the adapter. An empty
				// one shows tv_project_equipment in place of the list and leaves mListAll as it
				// was.
				if (mList.size() > 0){
					mListAll = mList;
					
					L.i("数组2:" + mList.size() + " " + mListAll.size());
					
					mProjectEquipmentAdapter.set(mListAll);
					tv_project_equipment.setVisibility(View.GONE);
					srf_swipe_equipment.setVisibility(View.VISIBLE);
				} else {
					tv_project_equipment.setVisibility(View.VISIBLE);
					srf_swipe_equipment.setVisibility(View.GONE);
				}
				
				break;
			// Appends a further page. A null or empty page shows a toast and stops load-more
			// through getInfo(false), returning before anything is added.
			case 500:
				mList = (List<RecommendedModel>) msg.obj;
				if(mList == null || mList.size() == 0){
					T.showShort(mContext, "没有更多数据了");
					getInfo(false);
					return false;
				}
				
				mListAll.addAll(mList);
				mProjectEquipmentAdapter.set(mListAll);
				getInfo(true);
				break;
			// Only stops the refresh spinner and closes the progress dialog; the list keeps its
			// current rows.
			case -1111:
				srf_swipe_equipment.setRefreshing(false);
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
}
