/*
 * Shows a project's staffing list for one chosen day, fetched in pages. The day is held as 1-based
 * year, month and day fields. The arrow buttons step them back or forward a day, or the three edit
 * fields set a day that is jumped to after checks. Every date change goes through setDateSize,
 * which rebuilds the padded "yyyy-MM-dd" string in date and shows it. Paging resets to "0" and the
 * list is requested again. mHandler handles list responses (what=1 replaces the list, what=500
 * appends a page). It also toggles a row's arrival or leave state (what=2) and opens a person's
 * detail screen (what=3). The adapter is given the same handler.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.StaffingAdapter;
import com.alderia.unitedconstruction.datepicker.DateUtils;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.DriverModel;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.StaffingModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DateTimePickDialogUtil;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//人员配置
public class StaffingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Taken from the intent extra "model" in init. Its id is the projectId sent with every
	 * request.
	 */
	ProjectModel mProjectModel;
	
	TextView tv_staffing_personnel;
	TextView tv_staffing_limit;
	TextView tv_staffing_project;
	TextView tv_staffing_information;
	TextView tv_staffing_confirmation;
	TextView tv_staffing_null;
	TextView tv_staffing_time;
	
	LinearLayout ll_staffing_left;
	LinearLayout ll_staffing_right;
	LinearLayout ll_calend_jump;
	
	LinearLayout ll_calend_editor;
	LinearLayout ll_staffing_time;
	
	EditText et_calend_years;
	EditText et_calend_month;
	EditText et_calend_day;
	
	/**下拉刷新命令**/
	SwipeRefreshLayout srf_swipe_staffing;

	ListView lv_staffing;

	/**带刷列表数据**/
	List<StaffingModel> mList;
	List<StaffingModel> mListAll = new ArrayList<StaffingModel>();
	StaffingAdapter mStaffingAdapter;
	LoadMoreForListManager mLoadMoreForListManager;

	String projectId = "";
	/**
	 * The query date, rebuilt by setDateSize before each request, e.g. "2024-03-07". It is also
	 * the text shown in tv_staffing_time.
	 */
	String date = "";

	
	/**
	 * Page counter kept as a string. Date changes and refresh reset it to "0"; load-more adds one.
	 */
	String page = "0";
	String pageSize = "10";
	
	 /**
	  * Padded pieces of the shown date, kept only as inputs to date.
	  */
	 String viewYear="";
	 String viewMonth="";
	 String viewDay="";
	 
	//当前选择日期的 年、月、日
		int mSelYear ;
		/**
		 * mSelMonth is 1-based, so every DateUtils.getMonthDays call passes mSelMonth - 1.
		 */
		int mSelMonth;
		int mSelDay ;
	@Override
	protected String getPageTitle() {
		return "人员配置";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_staffing;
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
		tv_staffing_personnel=(TextView) findViewById(R.id.tv_staffing_personnel);
		tv_staffing_limit=(TextView) findViewById(R.id.tv_staffing_limit);
		tv_staffing_project=(TextView) findViewById(R.id.tv_staffing_project);
		tv_staffing_information=(TextView) findViewById(R.id.tv_staffing_information);
		tv_staffing_confirmation=(TextView) findViewById(R.id.tv_staffing_confirmation);
		tv_staffing_null=(TextView) findViewById(R.id.tv_staffing_null);
		ll_staffing_left=(LinearLayout) findViewById(R.id.ll_staffing_left);
		ll_staffing_right=(LinearLayout) findViewById(R.id.ll_staffing_right);
		tv_staffing_time=(TextView) findViewById(R.id.tv_staffing_time);
		ll_calend_jump=(LinearLayout) findViewById(R.id.ll_calend_jump);
		ll_calend_editor=(LinearLayout) findViewById(R.id.ll_calend_editor);
		ll_staffing_time=(LinearLayout) findViewById(R.id.ll_staffing_time);
		et_calend_years=(EditText) findViewById(R.id.et_calend_years);
		et_calend_month=(EditText) findViewById(R.id.et_calend_month);
		et_calend_day=(EditText) findViewById(R.id.et_calend_day);
		srf_swipe_staffing=(SwipeRefreshLayout) findViewById(R.id.srf_swipe_staffing);
		lv_staffing=(ListView) findViewById(R.id.lv_staffing);
	}
	/**设置控件信息*/
	private void setView() {
		ll_staffing_left.setOnClickListener(this);
		ll_staffing_right.setOnClickListener(this);
		ll_calend_jump.setOnClickListener(this);
		tv_staffing_time.setOnClickListener(this);
	}
	/**初始化数据*/
	private void init(){
		//获取数据
		mProjectModel = (ProjectModel) getIntent().getSerializableExtra("model");
		projectId = mProjectModel.getId();
		//获取当前的年、月、日
		
		Calendar c = Calendar.getInstance();
	
		mSelYear =c .get(Calendar.YEAR); // 获取当前年份
		// Calendar.MONTH counts January as 0, hence the + 1 to keep the month 1-based.
		mSelMonth =c .get(Calendar.MONTH) + 1;// 获取当前月份
		mSelDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		L.i("时间："+mSelYear+" "+mSelMonth+" "+mSelDay);
		//设置当前日期
		setDateSize(mSelYear, mSelMonth, mSelDay);
		// Sends the first request with today's date, which setDateSize has just written into date.
		HttpTask.getProjectDriverListUser(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, date, page, pageSize);
		
		srf_swipe_staffing.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				srf_swipe_staffing.setRefreshing(true);
				// A pull-to-refresh reloads the current day from page "0".
				page="0";
				
				HttpTask.getProjectDriverListUser(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, date, page, pageSize);
				
			}
		});
		//初始化加载下一页
		mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_staffing, new com.sytetor.utils.Callback() {

			@Override
			public void run(Object t) {
				// Advances the string counter, e.g. "0" to "1", and requests the next page for the
				// same date.
				page= (Integer.parseInt(page) + 1) +"";
				HttpTask.getProjectDriverListUser(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, date, page, pageSize);
			}
		});
		//初始化第一页数据显示控制
		mLoadMoreForListManager.noticeHideLoadView(true);
		
		// The adapter starts on mListAll, which is an empty list here. A what=1 response later
		// replaces both the list and the adapter's rows.
		mStaffingAdapter=new StaffingAdapter(mContext, mListAll);
		// Gives the adapter this handler, so adapter code can post messages that mHandler handles.
		mStaffingAdapter.setHandler(mHandler);
		lv_staffing.setAdapter(mStaffingAdapter);
		lv_staffing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	
		
	}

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
				srf_swipe_staffing.setRefreshing(false);
				mList = (List<StaffingModel>) msg.obj;
				// 10 matches pageSize: a full page keeps load-more on, and a shorter one hides the
				// footer.
				if (mList.size() >= 10) {
					mLoadMoreForListManager.noticeHideLoadView(true);
				} else {
					mLoadMoreForListManager.noticeHideLoadView(false);
					mLoadMoreForListManager.hideFootView();
				}

				// An empty day shows tv_staffing_null and hides the list. mListAll itself is left
				// as it was.
				if(mList.size()>0){
					mListAll=mList;
					mStaffingAdapter.set(mListAll);
					tv_staffing_null.setVisibility(View.GONE);
					srf_swipe_staffing.setVisibility(View.VISIBLE);
				}else{
					tv_staffing_null.setVisibility(View.VISIBLE);
					srf_swipe_staffing.setVisibility(View.GONE);
				}
				break;
			case 500:
				mList = (List<StaffingModel>) msg.obj;
				// A null or empty page ends paging with a toast. Otherwise the page is appended
				// and the load-more view is kept.
				if (mList == null || mList.size() == 0) {
					T.showShort(mContext, "没有更多数据了");
					getInfo(false);
				} else {
					mListAll.addAll(mList);
					mStaffingAdapter.set(mListAll);
					getInfo(true);
				}
				break;
			// msg.obj must be an Integer index into mListAll. Only the in-memory row changes; no
			// request is sent here.
			case 2://进场离场的操作
				int position = (Integer) msg.obj;
				// The state moves one step at a time: arrive "0" becomes "1", and then, with
				// arrive "1", leave "0" becomes "1". Any other combination is left unchanged, but
				// the adapter is still reset.
				if("0".equals(mListAll.get(position).getConfirmArrive())){//如果已确认进场为0表示即将进场
					mListAll.get(position).setConfirmArrive("1");
				}else if("1".equals(mListAll.get(position).getConfirmArrive()) && "0".equals(mListAll.get(position).getConfirmLeave())){//如果进场为1并且离场为0表示即将离场
					mListAll.get(position).setConfirmLeave("1");
				}
				mStaffingAdapter.set(mListAll);
				break;
			case 3:
				// msg.obj must be a DriverModel. Its id opens the person detail screen.
				DriverModel mDriverModel = (DriverModel) msg.obj;
				GAcitvity.goFranchiseePersonDetail(mContext, mDriverModel.getId());
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_staffing_left:
			subtract();
			break;
		case R.id.ll_staffing_right:
			addDate();
			break;
		case R.id.tv_staffing_time://选择日期
			// The arrow buttons are disabled while the date editor is open. A jump turns them back
			// on.
			ll_staffing_left.setClickable(false);
			ll_staffing_right.setClickable(false);
			setEditDate();
			break;
		case R.id.ll_calend_jump:		
			ll_staffing_left.setClickable(true);
			ll_staffing_right.setClickable(true);
			JumpDate();
			break;
		}
	}
	//天数减
	private void subtract(){
		//判断是否能跳到一年之前，如果可以将月份变为上一年的12月，如果不行提示已到最早日期
		if( mSelDay>1){
			mSelDay-=1;
		}
		else if(mSelMonth>1){
			// Day 1 rolls back to the last day of the previous month. E.g. from 2024-03-01, the
			// month becomes 2 and the day becomes getMonthDays(2024, 1).
			mSelMonth--;
			int mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth - 1);
			mSelDay = mMonthDays;
		}
		else if(mSelYear>1){
			// January 1 rolls back to the last day of December of the previous year. E.g. from
			// 5-01-01, it goes to year 4, month 12, day getMonthDays(4, 11).
			mSelYear--;
			mSelMonth = 12;
			int mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth - 1);
			mSelDay = mMonthDays;
		}else{
			// At year 1, January 1 the fields stay as they are, but the lines below still rebuild
			// date and request that same day again.
			T.showShort(mContext, "这已经是有“史”以来了！");
		}
		setDateSize(mSelYear, mSelMonth, mSelDay);
		page="0";
		HttpTask.getProjectDriverListUser(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, date, page, pageSize);
	}
	
	private void addDate(){
		
	
		// The length of the current month decides whether the day can simply grow.
		int mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth - 1);

		if (mSelDay < mMonthDays) {
			mSelDay += 1;
		} else if (mSelMonth < 12) {
			mSelMonth += 1;
			mSelDay = 1;
		} else {
			// Only the last day of December reaches this branch, e.g. 2023-12-31 becomes
			// 2024-01-01. No upper year bound is applied here.
			mSelYear += 1;
			mSelMonth = 1;
			mSelDay = 1;
		}

		setDateSize(mSelYear, mSelMonth, mSelDay);
		page="0";
		HttpTask.getProjectDriverListUser(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, date, page, pageSize);
	}
	//跳转指定日期
	 private void JumpDate(){
			// Fields are checked in order year, month, day, and only the first empty one is
			// reported.
			if("".equals(et_calend_years.getText().toString())){
				T.showShort(mContext, "请输入年份");
			}else if("".equals(et_calend_month.getText().toString())){
				T.showShort(mContext, "请输入月份");
			}else if("".equals(et_calend_day.getText().toString())){
				T.showShort(mContext, "请输入天数");
			}else{
				 mSelYear = Integer.parseInt(et_calend_years.getText().toString());
				 mSelMonth= Integer.parseInt(et_calend_month.getText().toString());
				 mSelDay= Integer.parseInt(et_calend_day.getText().toString());
				 
				// The year must be 1 to 10000 and the month 1 to 12. The day must lie within the
				// month's length as getMonthDays reports it.
				if(mSelYear>=1 && mSelYear<=10000){					
					if(mSelMonth>=1 && mSelMonth<=12){
						int mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth - 1);
						if(mSelDay>=1 && mSelDay<=mMonthDays){
							// Only a fully valid date closes the editor, shows the date line again
							// and requests page "0" for the new day.
							ll_staffing_time.setVisibility(View.VISIBLE);
							ll_calend_editor.setVisibility(View.GONE);
							setDateSize(mSelYear, mSelMonth, mSelDay);
							page="0";
							HttpTask.getProjectDriverListUser(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType, projectId, date, page, pageSize);
						}else{
							T.showShort(mContext, "请输入正确的天数");
						}	
					}else{
						T.showShort(mContext, "请输入正确的月份");
					}
					
				}else{
					T.showShort(mContext, "只允许输入1-10000之间的年份");
				}
			}
	 }
	//日期变化设置
	 private void setDateSize(int year, int month,int day){
		  // Month and day are zero-padded to two digits and the year is not, e.g. (2024, 3, 7)
		  // gives "2024-03-07" and (5, 1, 1) gives "5-01-01".
		  viewYear=year+"";
		 if(month<10){
			 viewMonth="0"+month;
		 }else{
			 viewMonth=month+"";
		 }
		 if(day<10){
			 viewDay="0"+day;
		 }else{
			 viewDay=day+"";
		 }
		 date=viewYear+"-"+viewMonth+"-"+viewDay;
		 tv_staffing_time.setText(date);
	 }
	//日期跳转设置编辑
	 private void setEditDate(){
		 // Swaps the date line for the three edit fields.
		 ll_staffing_time.setVisibility(View.GONE);
		 ll_calend_editor.setVisibility(View.VISIBLE);
		 
		 // The local date hides the field of the same name. It reads the text setDateSize last
		 // wrote.
		 String date = tv_staffing_time.getText().toString();

			
			 // The helper splits the shown text on "-" in two stages: first into years and the
			 // remainder monthStr, then monthStr into month and day. The three parts pre-fill the
			 // edit fields.
			 String years = DateTimePickDialogUtil.spliteString(date, "-", "index", "front"); // 年份

			 String monthStr = DateTimePickDialogUtil.spliteString(date, "-", "index", "back"); // 月份和日
			 String month = DateTimePickDialogUtil.spliteString(monthStr, "-", "index", "front");
			 String day=DateTimePickDialogUtil.spliteString(monthStr, "-", "index", "back");
			
			 et_calend_years.setText(years);
			 et_calend_month.setText(month);
			 et_calend_day.setText(day);
	 }

}
