/*
 * Shows a project's details and has a second layout for editing them. What fills the views depends
 * on Contants.loginType. Type "3" fetches the project from the server in init and fills only the
 * display views. Other types fill both the display and the edit views from the shared
 * Contants.projectModel in every onResume, so coming back from another screen shows its latest
 * state, and type "1" also gets a right-hand "修改" button. In the edit layout, the address and date
 * fields open a city dialog or a date-time picker that writes the choice back into the text view.
 * mHandler's message 1 switches back to the display layout, copies the stored strings into it and
 * sends the "com.project.details" broadcast.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.model.ResponseModel;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpUrl;
import com.alderia.unitedconstruction.http.WzhGson;
import com.alderia.unitedconstruction.model.CityNameModel;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.utils.Arith;
import com.alderia.unitedconstruction.utils.CityDialog;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DateTimePickDialogUtil;
import com.alderia.unitedconstruction.utils.GAcitvity;

import java.util.HashMap;
import java.util.Map;

public class ProjectIntroductionActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Two alternative layouts; handler message 1 makes the display one visible and hides the edit
	 * one.
	 */
	LinearLayout ll_project_introduction_show, ll_project_introduction_edit;
	TextView tv_project_name, tv_project_contact_name, tv_project_contact_phone,
			 tv_project_address, tv_project_start_time, tv_project_end_time,
			 tv_project_introduction;
	EditText et_project_name, et_project_contact_name, et_project_contact_phone,
	 		 et_project_introduction;
	TextView tv_project_address_select, tv_project_start_time_select, tv_project_end_time_select;
	private CityDialog dialog;
	/**
	 * Current address selection. setDriverData or initData seed it from the project, the city
	 * dialog replaces it, and it is passed back to the dialog as the starting choice.
	 */
	CityNameModel mCityNameModel;
	
	boolean isEdit = false;
	
	/**
	 * Values that handler message 1 writes into the display views.
	 */
	String projectName = "";
	String contactName = "";
	String contactPhone = "";
	String addressSelect = "";
	String introduction = "";
	/**
	 * Start and end strings passed to the picker as its initial value. They are refreshed from the
	 * select views each time a picker opens, unless the view shows the "请选择" placeholder.
	 */
	String startDateTime = "";
	String endDateTime = "";
	
	/**
	 * Parts of the last city dialog choice, both as names and as ids.
	 */
	String province = "";
	String city = "";
	String district = "";
	String provinceId = "";
	String cityId = "";
	String districtId = "";
	
	@Override
	protected String getPageTitle() {
		return "项目介绍";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_project_introduction;
	}

	@Override
	protected void initChild(Bundle mSavedInstanceState) {
		initView();
		setView();
		
		init();
	}
	
	private void initView() {
		ll_project_introduction_show = (LinearLayout) findViewById(R.id.ll_project_introduction_show);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_project_contact_name = (TextView) findViewById(R.id.tv_project_contact_name);
		tv_project_contact_phone = (TextView) findViewById(R.id.tv_project_contact_phone);
		tv_project_address = (TextView) findViewById(R.id.tv_project_address);
		tv_project_start_time = (TextView) findViewById(R.id.tv_project_start_time);
		tv_project_end_time = (TextView) findViewById(R.id.tv_project_end_time);
		tv_project_introduction = (TextView) findViewById(R.id.tv_project_introduction);
		
		ll_project_introduction_edit = (LinearLayout) findViewById(R.id.ll_project_introduction_edit);
		et_project_name = (EditText) findViewById(R.id.et_project_name);
		et_project_contact_name = (EditText) findViewById(R.id.et_project_contact_name);
		et_project_contact_phone = (EditText) findViewById(R.id.et_project_contact_phone);
		et_project_introduction = (EditText) findViewById(R.id.et_project_introduction);
		
		tv_project_address_select = (TextView) findViewById(R.id.tv_project_address_select);
		tv_project_start_time_select = (TextView) findViewById(R.id.tv_project_start_time_select);
		tv_project_end_time_select = (TextView) findViewById(R.id.tv_project_end_time_select);
	}
	
	private void setView() {
		setRightText();
		ll_right.setOnClickListener(this);
		tv_right.setText("修改");
		
		tv_project_address_select.setOnClickListener(this);
		tv_project_start_time_select.setOnClickListener(this);
		tv_project_end_time_select.setOnClickListener(this);
	}
	
	private void init() {
		// Type "1" shows the edit button. Type "3" loads from the server. Any other type hides the
		// button and relies on onResume to fill the views.
		if("1".equals(Contants.loginType)){
			ll_right.setVisibility(View.VISIBLE);
		} else if("3".equals(Contants.loginType)) {
			ll_right.setVisibility(View.GONE);
			getDriverData();
		} else {
			ll_right.setVisibility(View.GONE);
		}
	}
	
	private void getDriverData() {
		// The request carries only the user's id, token and login type; no project id is sent.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", Contants.user.getId());
		map.put("token", Contants.user.getToken());
		map.put("type", Contants.loginType);
		
		requestUrl(map, HttpUrl.GET_PROJECT_DESC, true, new OnInternetListener() {
			@Override
			public void onInternet(ResponseModel rm, String strResult) {
				// The response is read through toString. An empty string or "0" counts as no
				// project and leaves the views untouched, and a null parse result is skipped as
				// well.
				String projectStr = rm.getResponse().toString();
				if(!TextUtils.isEmpty(projectStr) && !"0".equals(projectStr)){
					ProjectModel projectModel = WzhGson.wzhfromJson(projectStr, ProjectModel.class);
					if(projectModel != null){
						setDriverData(projectModel);
					}
				}
			}
			@Override
			public void onInternetFail() {
			}
		});
	}
	
	private void setDriverData(ProjectModel projectModel) {
		// Rebuilds mCityNameModel from the project so the city dialog would open on the project's
		// location.
		mCityNameModel = new CityNameModel();
		mCityNameModel.setProvinceId(projectModel.getProvinceId());
		mCityNameModel.setProvince(projectModel.getProvinceName());
		mCityNameModel.setCity(projectModel.getCityName());
		mCityNameModel.setCityId(projectModel.getCityId());
		mCityNameModel.setDistrict(projectModel.getDistrictName());
		mCityNameModel.setDistrictId(projectModel.getDistrictId());
		
		tv_project_name.setText(projectModel.getProjectName());
		tv_project_contact_name.setText(projectModel.getContactName());
		tv_project_contact_phone.setText(projectModel.getContactPhone());
		// Province, city and district names are joined with no separator.
		tv_project_address.setText(projectModel.getProvinceName() + projectModel.getCityName() + projectModel.getDistrictName());
		
		// Dates are converted from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", dropping the time part.
		// A null date leaves that view's text unchanged.
		if(projectModel.getStartDate() != null){
			tv_project_start_time.setText(Arith.getStringToString(projectModel.getStartDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		}
		if(projectModel.getEndDate() != null){
			tv_project_end_time.setText(Arith.getStringToString(projectModel.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		}
		tv_project_introduction.setText(projectModel.getProjectIntro());
	}
	
	/**
	 * Fills both the display and the edit views from Contants.projectModel. Unlike setDriverData,
	 * it shows the dates as stored, and the address select view gets only province and city while
	 * the display view also adds the district.
	 */
	private void initData() {
		mCityNameModel = new CityNameModel();
		mCityNameModel.setProvinceId(Contants.projectModel.getProvinceId());
		mCityNameModel.setProvince(Contants.projectModel.getProvinceName());
		mCityNameModel.setCity(Contants.projectModel.getCityName());
		mCityNameModel.setCityId(Contants.projectModel.getCityId());
		mCityNameModel.setDistrict(Contants.projectModel.getDistrictName());
		mCityNameModel.setDistrictId(Contants.projectModel.getDistrictId());
		
		tv_project_name.setText(Contants.projectModel.getProjectName());
		tv_project_contact_name.setText(Contants.projectModel.getContactName());
		tv_project_contact_phone.setText(Contants.projectModel.getContactPhone());
		tv_project_address.setText(Contants.projectModel.getProvinceName() + Contants.projectModel.getCityName() + Contants.projectModel.getDistrictName());
		tv_project_start_time.setText(Contants.projectModel.getStartDate());
		tv_project_end_time.setText(Contants.projectModel.getEndDate());
		tv_project_introduction.setText(Contants.projectModel.getProjectIntro());
		
		et_project_name.setText(Contants.projectModel.getProjectName());
		et_project_contact_name.setText(Contants.projectModel.getContactName());
		et_project_contact_phone.setText(Contants.projectModel.getContactPhone());
		tv_project_address_select.setText(Contants.projectModel.getProvinceName() + Contants.projectModel.getCityName());
		tv_project_start_time_select.setText(Contants.projectModel.getStartDate());
		tv_project_end_time_select.setText(Contants.projectModel.getEndDate());
		et_project_introduction.setText(Contants.projectModel.getProjectIntro());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_project_address_select:
			oldSelectCity();
			break;
			
		case R.id.tv_project_start_time_select:
			// The current text becomes the picker's starting value unless it is the placeholder.
			// In that case the previous startDateTime, initially "", is used.
			if(!"请选择".equals(tv_project_start_time_select.getText().toString())){
				startDateTime = tv_project_start_time_select.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, startDateTime, false);
			// The picker writes the chosen value into tv_project_start_time_select.
			dateTimePicKDialog.selectTimePicKDialog(tv_project_start_time_select);
			break;

		case R.id.tv_project_end_time_select:
			if(!"请选择".equals(tv_project_end_time_select.getText().toString())){
				endDateTime = tv_project_end_time_select.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(this, endDateTime, false);
			dateTimePicKDialog1.selectTimePicKDialog(tv_project_end_time_select);
			break;
			
		case R.id.ll_right:
			// Hands off to GAcitvity.goNewProject; on return, onResume refills the views from
			// Contants.projectModel.
			GAcitvity.goNewProject(mContext);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Opens the CityDialog starting from mCityNameModel. The listener stores the choice in
	 * mCityNameModel and the six province, city and district fields, then shows province plus
	 * city, or "请选择地点" when province is null or empty.
	 */
	private void oldSelectCity() {
		CityDialog.InputListener listener = new CityDialog.InputListener() {
			@Override
			public void getText(CityNameModel cityNameModel) {
				mCityNameModel = cityNameModel;
				province = cityNameModel.getProvince();
				city = cityNameModel.getCity();
				district = cityNameModel.getDistrict();
				provinceId = cityNameModel.getProvinceId();
				cityId = cityNameModel.getCityId();
				districtId = cityNameModel.getDistrictId();
				
				if(province != null && !"".equals(province)){
					tv_project_address_select.setText(province + city);
				} else {
					tv_project_address_select.setText("请选择地点");
				}
			}
		};
		dialog = new CityDialog(this, listener, mCityNameModel, 2);
		dialog.show();
		// Window settings are applied after show(): bottom gravity, the citystyle animation, zero
		// padding, full screen width and wrapped height. On a 1080-pixel-wide screen, p.width
		// becomes 1080.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);// 显示在底部
		dialogWindow.setWindowAnimations(R.style.citystyle);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.widthPixels;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		p.x = 0;// 设置x坐标
		dialog.getWindow().setAttributes(p);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Type "3" is left out because getDriverData fills its views. The null check skips filling
		// when no shared project is set.
		if(Contants.projectModel != null && !"3".equals(Contants.loginType)){
			initData();
		}
	}
	
	/**
	 * Message 1 clears isEdit, restores the "修改" label, shows the display layout with the stored
	 * strings, and sends an intent with action "com.project.details" for any receiver registered
	 * for it.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				T.showShort(mContext, "修改成功");
				isEdit = false;
				tv_right.setText("修改");
				
				ll_project_introduction_show.setVisibility(View.VISIBLE);
				ll_project_introduction_edit.setVisibility(View.GONE);
				
				tv_project_name.setText(projectName);
				tv_project_contact_name.setText(contactName);
				tv_project_contact_phone.setText(contactPhone);
				tv_project_address.setText(addressSelect);
				tv_project_start_time.setText(startDateTime);
				tv_project_end_time.setText(endDateTime);
				tv_project_introduction.setText(introduction);
				
				Intent intent = new Intent();
				intent.setAction("com.project.details");
				sendBroadcast(intent);	//发送广播
				
				break;
			}
		}
	};
}
