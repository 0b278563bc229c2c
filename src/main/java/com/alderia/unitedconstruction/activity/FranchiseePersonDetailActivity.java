/*
 * Shows one driver's profile in a list header, with that driver's comments as a paged list beneath
 * it. initData sends two requests with the driver id from the "id" extra, and both replies come
 * back through mHandler. A what 3 message carries the profile, which setDriverData writes into the
 * header views. A what 1 message replaces the comment list and a what 500 message appends to it.
 * Pull-to-refresh resets the page to "0", the load-more callback bumps it, and the header rows
 * only navigate once the profile has arrived.
 */
package com.alderia.unitedconstruction.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetor.utils.Callback;
import com.sytetor.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.FranchiseePersonDatailAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.DriverCommentsModel;
import com.alderia.unitedconstruction.model.DriverModel;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.RoundImageView;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 物主 归属人员详情页面
 */
public class FranchiseePersonDetailActivity extends BaseActivity implements
		OnClickListener {
	@ViewInject(R.id.lv_franchisee)
	private ListView lv_franchisee;

	/**
	 * Holds only the rows of the latest reply; listsAll is what the adapter shows.
	 */
	private List<DriverCommentsModel> lists = new ArrayList<DriverCommentsModel>();
	/**
	 * Accumulates every page shown. The adapter keeps this same list, so it is only cleared and
	 * refilled in place, never reassigned; otherwise notifyDataSetChanged would redraw a stale
	 * list.
	 */
	private List<DriverCommentsModel> listsAll = new ArrayList<DriverCommentsModel>();
	@ViewInject(R.id.srf_swipe)
	private SwipeRefreshLayout srf_swipe;
	private FranchiseePersonDatailAdapter franchiseePersonDatailAdapter;
	private RelativeLayout rl_person_detail_project;
	private RelativeLayout rl_person_detail_work;
	private RelativeLayout rl_person_detail_work_time;
	private RoundImageView iv_franchisee_person_detail;
	private TextView tv_person_status;
	private TextView tv_franchisee_person_name;
	private TextView tv_person_detail_current_project;
	private TextView tv_person_detail_type;
	private TextView tv_person_detail_technology;
	private TextView tv_person_detail_cost;
	private TextView tv_person_detail_num;
	
	@Override
	protected String getPageTitle() {
		return "人员资料";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_listview;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initView() {
		View headView = View.inflate(this, R.layout.item_franchisee_person_detail_heard, null);
		lv_franchisee.addHeaderView(headView);
		rl_person_detail_project = (RelativeLayout) headView.findViewById(R.id.rl_person_detail_project);
		rl_person_detail_work = (RelativeLayout) headView.findViewById(R.id.rl_person_detail_work);
		rl_person_detail_work_time = (RelativeLayout) headView.findViewById(R.id.rl_person_detail_work_time);
		iv_franchisee_person_detail = (RoundImageView) headView.findViewById(R.id.iv_franchisee_person_detail);
		tv_person_status = (TextView) headView.findViewById(R.id.tv_person_status);
		tv_franchisee_person_name = (TextView) headView.findViewById(R.id.tv_franchisee_person_name);
		tv_person_detail_current_project = (TextView) headView.findViewById(R.id.tv_person_detail_current_project);
		tv_person_detail_type = (TextView) headView.findViewById(R.id.tv_person_detail_type);
		tv_person_detail_technology = (TextView) headView.findViewById(R.id.tv_person_detail_technology);
		tv_person_detail_cost = (TextView) headView.findViewById(R.id.tv_person_detail_cost);
		tv_person_detail_num = (TextView) headView.findViewById(R.id.tv_person_detail_num);
		rl_person_detail_project.setOnClickListener(this);
		rl_person_detail_work.setOnClickListener(this);
		rl_person_detail_work_time.setOnClickListener(this);
		
	}

	/**
	 * Builds the adapter on the first comment result and afterwards only notifies it, relying on
	 * listsAll being changed in place.
	 */
	private void setData() {
		if (franchiseePersonDatailAdapter == null) {
			franchiseePersonDatailAdapter = new FranchiseePersonDatailAdapter(
					this, listsAll);
			lv_franchisee.setAdapter(franchiseePersonDatailAdapter);
		} else {
			franchiseePersonDatailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Paging state is passed to HttpTask as strings; page is zero-based, and pageSize matches the
	 * 10-row threshold in the handler.
	 */
	String driverId = "";
	String page = "0";
	String pageSize = "10";

	private void initData() {
		// Both requests below reuse this driver id.
		driverId = getIntent().getStringExtra("id");
		HttpTask.getDriverCommentList(mContext, mHandler, false, driverId, page,
				pageSize);
		HttpTask.getProjectDriverDesc(mContext, mHandler, false, driverId);
		srf_swipe.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				srf_swipe.setRefreshing(true);
				// Refresh starts again from the first page.
				page = "0";
				HttpTask.getDriverCommentList(mContext, mHandler, false,
						driverId, page, pageSize);
			}
		});
		mLoadMoreForListManager = new LoadMoreForListManager(mContext,
				lv_franchisee, new Callback() {
					@Override
					public void run(Object data) {
						// Parses and bumps the string page, so "0" becomes "1", before asking for
						// the next page.
						page = (Integer.parseInt(page) + 1) + "";
						HttpTask.getDriverCommentList(mContext, mHandler, false,
								driverId, page, pageSize);
					}
				});
		// Loading more starts enabled; the first comment reply then keeps it on or turns it off
		// depending on its size.
		mLoadMoreForListManager.noticeHideLoadView(true);
	}

	ImageLoader imageLoader = ImageLoader.getInstance();
	LoadMoreForListManager mLoadMoreForListManager;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				srf_swipe.setRefreshing(false);
				lists = (List<DriverCommentsModel>) msg.obj;
				// A full page of 10 rows means more may exist, so loading more stays on. A shorter
				// page, say 7 rows, turns it off and hides the footer.
				if (lists.size() >= 10) {
					mLoadMoreForListManager.noticeHideLoadView(true);
				} else {
					mLoadMoreForListManager.noticeHideLoadView(false);
					mLoadMoreForListManager.hideFootView();
				}
				// The reply replaces everything shown, so earlier pages are dropped.
				listsAll.clear();
				listsAll.addAll(lists);
				setData();
				break;
			case 3:
				mDriverModel = (DriverModel) msg.obj;
				setDriverData();
				break;
			case 500:
				lists = (List<DriverCommentsModel>) msg.obj;
				// A null or empty page means the end is reached: a toast tells the user and
				// loading more is turned off. Otherwise the rows are appended and loading more
				// stays available.
				if (lists == null || lists.size() == 0) {
					T.showShort(mContext,"没有更多数据了");
					getInfo(false);
				} else {
					listsAll.addAll(lists);
					setData();
					getInfo(true);
				}

				
				break;
			default:
				break;
			}
		};

	};

	DriverModel mDriverModel;
	private Drawable drawable;

	/**
	 * Fills the header from mDriverModel and does nothing while it is still null.
	 */
	private void setDriverData() {
		if (mDriverModel!=null) {
			imageLoader.displayImage(mDriverModel.getAvatar(), iv_franchisee_person_detail);
			if (mDriverModel.getSignStatus() != null
					&& !"".equals(mDriverModel.getSignStatus())) {
			
				// Maps the numeric sign status to a label; codes not listed here, such as 0, leave
				// the previous text in place.
				switch (Integer.parseInt(mDriverModel.getSignStatus())) {
				case -1:
					tv_person_status.setText("未知");
					break;
				case 1:
					tv_person_status.setText("工作");
					break;
				case 2:
					tv_person_status.setText("待工");
					break;
				case 3:
					tv_person_status.setText("维修");
					break;
				case 4:
					tv_person_status.setText("保养");
					break;
				case 5:
					tv_person_status.setText("休息");
					break;
				case 6:
					tv_person_status.setText("未签到");
					break;
				case 7:
					tv_person_status.setText("空闲");
					break;
				default:
					break;
				}
			}else {
				// A null or empty status shows this fallback label.
				tv_person_status.setText("异常");
			}
			// Gender "1" gets the nan_icon_w icon and any other non-empty value gets the female
			// icon; a null or empty gender sets no icon.
			if (mDriverModel.getGender()!=null&&!"".equals(mDriverModel.getGender())) {
				if ("1".equals(mDriverModel.getGender())) {
					drawable = getResources().getDrawable(R.drawable.nan_icon_w);
					// setCompoundDrawables draws nothing without bounds, so the bounds are first
					// set to the drawable's minimum size.
					drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv_franchisee_person_name.setCompoundDrawables(null, null, drawable, null);
				}else {
					drawable = getResources().getDrawable(R.drawable.icon_female);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv_franchisee_person_name.setCompoundDrawables(null, null, drawable, null);
				}
			}
			tv_franchisee_person_name.setText(mDriverModel.getTrueName());
			String projectName = mDriverModel.getProjectName();
			// Each field below falls back to "空" when TextUtils.isEmpty is true, which covers both
			// null and empty strings; a drive level of "3" shows as 技术级别:3级.
			if (TextUtils.isEmpty(projectName)) {
				tv_person_detail_current_project.setText("空");
			}else {
				tv_person_detail_current_project.setText(mDriverModel.getProjectName());
			}
			String categoryName = mDriverModel.getCategoryName();
			if (TextUtils.isEmpty(categoryName)) {
				tv_person_detail_type.setText("工作类型:"+"空");
			}else {
				tv_person_detail_type.setText("工作类型:"+categoryName);
			}

			String driveLevel = mDriverModel.getDriveLevel();
			if (TextUtils.isEmpty(driveLevel)) {
				tv_person_detail_technology.setText("技术级别:"+"空");
			}else {
				tv_person_detail_technology.setText("技术级别:"+mDriverModel.getDriveLevel()+"级");
			}
			String priceHour = mDriverModel.getPriceHour();
			if (TextUtils.isEmpty(priceHour)) {
				tv_person_detail_cost.setText("工时成本:"+"空");
			}else {
				tv_person_detail_cost.setText("工时成本:"+mDriverModel.getPriceHour()+"/小时");
			}
			
		}
		
	}

	 /**
	  * Passes the flag straight to noticeHideLoadView, and only when more rows arrived also calls
	  * refresh on the manager.
	  */
	 public void getInfo(boolean isReload) {
		 if (isReload) {
			 mLoadMoreForListManager.noticeHideLoadView(isReload);
			 mLoadMoreForListManager.refresh();
		 }else {
			 mLoadMoreForListManager.noticeHideLoadView(isReload);
		 }
	 }

	@Override
	public void onClick(View v) {
		// The rows below open screens of the driver's profile, which comes by its own reply.
		if (mDriverModel == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_person_detail_project:
			GAcitvity.goFranchiseeBelongProject(mContext,mDriverModel);
			break;
		case R.id.rl_person_detail_work:
			// Only a null experience blocks the screen; an empty string still opens it.
			if (mDriverModel.getExperience()==null) {
				T.showShort(mContext, "暂无工作经历");
			} else {
				GAcitvity.goFranchiseeWorkExp(mContext,mDriverModel);
			}
			break;
		case R.id.rl_person_detail_work_time:
			GAcitvity.goFranchiseeWorkTime(mContext,mDriverModel);
			break;
		default:
			break;
		}
	}

}
