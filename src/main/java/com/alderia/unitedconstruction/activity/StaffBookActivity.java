/*
 * Shows a project's contact list in pages and lets the user dial a contact by tapping a row. init
 * sends the first request for page "0". mHandler treats what=1 as a list that replaces the shown
 * rows, and what=500 as a further page to append. Pull-to-refresh resets paging to page "0". The
 * load-more manager advances page by one per request. Login types "1", "2" and "4" get the add
 * button and a long-press delete prompt. The shared flag Contants.uploadStaffbook makes onResume
 * reload the first page while it is true.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.StaffBookAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.StaffBookModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

//人员通讯录
public class StaffBookActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the intent extra "model" in init. Its id scopes every request, and the same object
	 * is handed to the add-contact screen.
	 */
	ProjectModel mProjectModel;

	/**下拉刷新命令**/
	SwipeRefreshLayout srf_swipe_staff;
	ListView lv_staff;
	LinearLayout ll_staff_null;

/**带刷列表数据**/
	List<StaffBookModel> mList;
	/**
	 * Rows the adapter shows. A non-empty what=1 response replaces it by reference, so it then is
	 * the received list itself. Each what=500 page is appended to it.
	 */
	List<StaffBookModel> mListAll = new ArrayList<StaffBookModel>();
	StaffBookAdapter mStaffBookAdapter;
	LoadMoreForListManager mLoadMoreForListManager;

	String projectId = "";

	/**当前显示数据页数*/
	String page = "0";
	/**每次刷新数据量*/
	String pageSize = "10";

	@Override
	protected String getPageTitle() {
		return "人员通讯录";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_staff_book;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		/**初始化控件*/
		initView();
		/**设置控件信息*/
		setView();
		/**初始化数据*/
		init();
	}
	/**初始化控件*/
	private void initView() {
		srf_swipe_staff=(SwipeRefreshLayout) findViewById(R.id.srf_swipe_staff);
		lv_staff=(ListView) findViewById(R.id.lv_staff);
		ll_staff_null=(LinearLayout) findViewById(R.id.ll_staff_null);
	}
	/**设置控件信息*/
	private void setView() {
		setThreeGrayTitle();
		topLeftImageView.setOnClickListener(this);
		img_base_right.setImageResource(R.drawable.tianjia_icon);
		ll_right.setOnClickListener(this);
	}
	/**初始化数据*/
	private void init(){
		//获取数据
		mProjectModel = (ProjectModel) getIntent().getSerializableExtra("model");
		// init needs the "model" extra, because getId is called on it without a check.
		projectId = mProjectModel.getId();
		
		
		// Loads page "0" for this project. Whatever arrives is handled in mHandler according to
		// msg.what.
		HttpTask.getProjectContactList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, page, pageSize);
		srf_swipe_staff.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				srf_swipe_staff.setRefreshing(true);
				// Resets the counter so the refresh restarts paging. Later load-more calls count
				// up from here.
				page="0";
				HttpTask.getProjectContactList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, page, pageSize);
			}
		});
		//初始化加载下一页
		mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_staff, new com.sytetor.utils.Callback() {

			@Override
			public void run(Object t) {
				// page is kept as a string, so each load-more parses it, adds one and stores it
				// back, e.g. "2" becomes "3" before the request is sent.
				page= (Integer.parseInt(page) + 1) +"";
				HttpTask.getProjectContactList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, page, pageSize);
			}
		});
		//初始化第一页数据显示控制
		mLoadMoreForListManager.noticeHideLoadView(true);
		//实现数据显示
		mStaffBookAdapter=new StaffBookAdapter(mContext, mList);
		// The rows reach the adapter later, through set() in mHandler.
		lv_staff.setAdapter(mStaffBookAdapter);
		
		lv_staff.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Contants.uploadStaffbook=false;
				// Positions at or past the number of loaded contacts are ignored, so only rows
				// backed by a contact start a call.
				if(position<mListAll.size()){
					StaffBookModel mStaffBookModel=(StaffBookModel) mStaffBookAdapter.getItem(position);
					// ACTION_CALL places the call directly with the "tel:" URI rather than opening
					// the dialer.
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + mStaffBookModel.getPhone());
					intent.setData(data);
					mContext.startActivity(intent);
				}

			}
		});
		/**仅登录类型为1、4、2时显示添加按钮并支持长按列表弹删除框*/
		if("1".equals(Contants.loginType) || "4".equals(Contants.loginType) || "2".equals(Contants.loginType)){
			ll_right.setVisibility(View.VISIBLE);
			lv_staff.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					DialogTip.customlTip(mContext, 2, false, "确定删除此条通讯录吗？", new DialogTip.TipCallback() {

						@Override
						public void tipCallback(boolean onClick) {
							if (onClick) {
								T.showShort(mContext, "删除");
							}
						}
					});
					// Returning true consumes the long press, so the row's click listener does not
					// also start a call.
					return true;
				}
			});
		}else{
			ll_right.setVisibility(View.GONE);
		}
		
	}
	/**
	 * With true it keeps the load-more view and calls refresh on the manager. With false it only
	 * tells the manager to hide the load view.
	 */
	public void getInfo(boolean isReload) {
		if (isReload) {
			mLoadMoreForListManager.noticeHideLoadView(isReload);
			mLoadMoreForListManager.refresh();
		} else {
			mLoadMoreForListManager.noticeHideLoadView(isReload);
		}
	}
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				srf_swipe_staff.setRefreshing(false);
				Contants.uploadStaffbook=false;
				mList = (List<StaffBookModel>) msg.obj;
				// 10 matches pageSize. A full page of 10 keeps load-more enabled; a page of, say,
				// 7 means no more data, so the footer is hidden.
				if (mList.size() >= 10) {
					mLoadMoreForListManager.noticeHideLoadView(true);
				} else {
					mLoadMoreForListManager.noticeHideLoadView(false);
					mLoadMoreForListManager.hideFootView();
				}

				// An empty response leaves the current rows and the empty-state view as they were.
				if(mList.size()>0){
					ll_staff_null.setVisibility(View.GONE);
					srf_swipe_staff.setVisibility(View.VISIBLE);
					mListAll=mList;
					mStaffBookAdapter.set(mListAll);
				}
				break;
			case 500:
				mList = (List<StaffBookModel>) msg.obj;
				// An empty or null page ends paging with a toast. page keeps its advanced value.
				if (mList == null || mList.size() == 0) {
					T.showShort(mContext, "没有更多数据了");
					getInfo(false);
				} else {
					// Appends to the list set by the last what=1 response and pushes it back to
					// the adapter.
					mListAll.addAll(mList);
					mStaffBookAdapter.set(mListAll);
					getInfo(true);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_back:
			Contants.uploadStaffbook=false;
			finish();
			break;
		case R.id.ll_right:
			Contants.uploadStaffbook=false;
			// Clears the flag first, so returning from the add screen reloads only if the flag is
			// set true again.
			GAcitvity.goAddstaffBook(mContext, mProjectModel, null);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the reload flag and finishes, returning true so the default back handling
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Contants.uploadStaffbook=false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The what=1 handler clears this flag, so each time it is set, one first-page reload runs.
		if(Contants.uploadStaffbook){
			page="0";
			HttpTask.getProjectContactList(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, page, pageSize);
		}
	}
}
