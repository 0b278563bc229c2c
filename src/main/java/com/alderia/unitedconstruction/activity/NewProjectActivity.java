/*
 * Shows a form that either creates a new project or edits the one held in Contants.projectModel,
 * and a null model means create mode. initChild finds the views, wires the clicks, then fills the
 * form from the saved project when editing. Picking a location opens the map activity with request
 * code 300, and its result fills the region ids, address and coordinates. The right header button
 * reads every field, checks them in a fixed order, and calls HttpTask.addProject or saveProject
 * with mHandler. The handler broadcasts "com.project" and closes the screen; after a save it also
 * copies the submitted values into the shared model.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.T;
import com.sytetor.utils.ZyjUts;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.CityNameModel;
import com.alderia.unitedconstruction.model.LocationModel;
import com.alderia.unitedconstruction.utils.CityDialog;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DateTimePickDialogUtil;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.WzhL;

public class NewProjectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both are read again from Contants.user on every submit, so they always hold the current
	 * user's values when a request is sent.
	 */
	String token = "";
	String id = "";

	String projectName = "";// 项目名称
	String contactName = "";// 负责人姓名
	String contactPhone = "";// 负责人电话号码
	/**
	 * Empty string means "not chosen yet": submit rejects an empty province, city or district id,
	 * or an empty longitude or latitude. They are filled from the map result or, in edit mode,
	 * from the saved project.
	 */
	String provinceId = "";// 所在省ID
	String cityId = "";// 所在市ID
	String districtId = "";// 所在区ID
	String address = "";// 详细地址
	String longitude = "";// 经度
	String latitude = "";// 纬度
	String projectIntro = "";// 项目介绍
	/**
	 * These three names are written only by the city dialog listener in oldSelectCity; submit and
	 * the handler never read them.
	 */
	String province = "";
	String city = "";
	String district = "";

	/**
	 * startDateTime and endDateTime seed the date pickers and are overwritten from the labels on
	 * submit.
	 */
	String startDateTime;
	String endDateTime;

	EditText et_new_project_name, et_new_project_user_name,
			et_new_project_phone, et_new_project_address,
			et_new_project_introduce;
	TextView tv_new_project_city, tv_new_project_start, tv_new_project_end;
	LinearLayout ll_new_project_start, ll_new_project_end,
			ll_new_project_orientation;

	private CityDialog dialog;
	CityNameModel mCityNameModel;
	/**
	 * Passed to the map activity as the "model" extra so it can start from the earlier pick. On a
	 * new project it stays null until the first map result arrives.
	 */
	private LocationModel mLocationModel;

	@Override
	protected String getPageTitle() {

		return "";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_new_project;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// Order matters: setView and init use the views that initView finds, so running either one
		// first would dereference null fields.
		initView();
		setView();
		init();
	}

	/*****************************************************************************
	 * 初始化控件
	 */
	private void initView() {
		et_new_project_name = (EditText) findViewById(R.id.et_new_project_name);
		et_new_project_user_name = (EditText) findViewById(R.id.et_new_project_user_name);
		et_new_project_phone = (EditText) findViewById(R.id.et_new_project_phone);
		et_new_project_address = (EditText) findViewById(R.id.et_new_project_address);
		et_new_project_introduce = (EditText) findViewById(R.id.et_new_project_introduce);

		tv_new_project_city = (TextView) findViewById(R.id.tv_new_project_city);
		tv_new_project_start = (TextView) findViewById(R.id.tv_new_project_start);
		tv_new_project_end = (TextView) findViewById(R.id.tv_new_project_end);
		ll_new_project_start = (LinearLayout) findViewById(R.id.ll_new_project_start);
		ll_new_project_end = (LinearLayout) findViewById(R.id.ll_new_project_end);
		ll_new_project_orientation = (LinearLayout) findViewById(R.id.ll_new_project_orientation);
	}

	/******************************************************************************
	 * 设置控件
	 */
	private void setView() {
		// The right header area is the submit button; its clicks reach onClick as R.id.ll_right.
		setRightGrayText("提交");
		ll_right.setOnClickListener(this);
		ll_new_project_start.setOnClickListener(this);
		ll_new_project_end.setOnClickListener(this);
		tv_new_project_city.setOnClickListener(this);
		ll_new_project_orientation.setOnClickListener(this);
	}

	/****************************************************************************
	 * 初始化数据
	 */
	private void init() {
		if (Contants.projectModel == null) {
			topTitle.setText("新建项目");
		} else {
			topTitle.setText("修改项目介绍");
			// mCityNameModel is only built in edit mode.
			mCityNameModel = new CityNameModel();
			mCityNameModel.setProvince(Contants.projectModel.getProvinceName());
			mCityNameModel.setProvinceId(Contants.projectModel.getProvinceId());
			mCityNameModel.setCity(Contants.projectModel.getCityName());
			mCityNameModel.setCityId(Contants.projectModel.getCityId());
			mCityNameModel.setDistrict(Contants.projectModel.getDistrictName());
			mCityNameModel.setDistrictId(Contants.projectModel.getDistrictId());

			et_new_project_name.setText(Contants.projectModel.getProjectName());
			et_new_project_user_name.setText(Contants.projectModel
					.getContactName());
			et_new_project_phone.setText(Contants.projectModel
					.getContactPhone());
			// Province, city and district names are joined with no separator, for example "A省" +
			// "B市" + "C区" gives "A省B市C区".
			tv_new_project_city.setText(Contants.projectModel.getProvinceName()
					+ Contants.projectModel.getCityName()
					+ Contants.projectModel.getDistrictName());
			et_new_project_introduce.setText(Contants.projectModel
					.getProjectIntro());
			tv_new_project_start.setText(Contants.projectModel.getStartDate());
			tv_new_project_end.setText(Contants.projectModel.getEndDate());

			// Copying the saved ids, address and coordinates lets an edit pass validation without
			// reopening the map.
			provinceId = Contants.projectModel.getProvinceId();
			cityId = Contants.projectModel.getCityId();
			districtId = Contants.projectModel.getDistrictId();
			longitude = Contants.projectModel.getLongitude();
			latitude = Contants.projectModel.getLatitude();
			address = Contants.projectModel.getAddress();

			mLocationModel = new LocationModel();
			mLocationModel.setProvinceId(Contants.projectModel.getProvinceId());
			mLocationModel.setCityId(Contants.projectModel.getCityId());
			mLocationModel
					.setDistrictId(Contants.projectModel.getDistrictId());
			mLocationModel.setProvinceName(Contants.projectModel
					.getProvinceName());
			mLocationModel.setCityName(Contants.projectModel.getCityName());
			mLocationModel.setDistrictName(Contants.projectModel
					.getDistrictName());
			mLocationModel.setLongitude(Contants.projectModel.getLongitude());
			mLocationModel.setLatitude(Contants.projectModel.getLatitude());
			mLocationModel.setAddress(Contants.projectModel.getAddress());
		}
	}

	/*************************************************************************
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The city label and the orientation row both open the same map screen with request code
		// 300, so either one updates the location through onActivityResult.
		case R.id.tv_new_project_city:
			Intent intent = new Intent(mContext,
					UnitedConstructionBaiduMapActivity.class);
			intent.putExtra("model", mLocationModel);
			startActivityForResult(intent, 300);
			break;
		case R.id.ll_new_project_orientation:
			Intent intent2 = new Intent(mContext,
					UnitedConstructionBaiduMapActivity.class);
			intent2.putExtra("model", mLocationModel);
			startActivityForResult(intent2, 300);
			break;
		case R.id.ll_new_project_start:
			// The label's text becomes the picker's starting value unless it still shows the
			// placeholder "请选择". In that case the last stored value is kept, which may be null.
			if (!"请选择".equals(tv_new_project_start.getText().toString())) {
				startDateTime = tv_new_project_start.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					NewProjectActivity.this, startDateTime, false);
			dateTimePicKDialog.selectTimePicKDialog(tv_new_project_start);
			break;
		case R.id.ll_new_project_end:
			if (!"请选择".equals(tv_new_project_end.getText().toString())) {
				endDateTime = tv_new_project_end.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					NewProjectActivity.this, endDateTime, false);
			dateTimePicKDialog2.selectTimePicKDialog(tv_new_project_end);
			break;
		// Submit: the fields are read into members and checked in order, and the first failing
		// check shows a toast and returns. For example, with a name filled in but an empty phone,
		// only "请输入负责人电话号码" appears and no request is sent.
		case R.id.ll_right:
			token = Contants.user.getToken();
			id = Contants.user.getId();
			projectName = et_new_project_name.getText().toString();
			contactName = et_new_project_user_name.getText().toString();
			contactPhone = et_new_project_phone.getText().toString();
			projectIntro = et_new_project_introduce.getText().toString();
			startDateTime = tv_new_project_start.getText().toString();
			endDateTime = tv_new_project_end.getText().toString();
			if ("".equals(projectName)) {
				T.showShort(mContext, "请输入项目名称");
				return;
			}
			if ("".equals(contactName)) {
				T.showShort(mContext, "请输入负责人姓名");
				return;
			}
			if ("".equals(contactPhone)) {
				T.showShort(mContext, "请输入负责人电话号码");
				return;
			}
			// The phone format is checked only after the empty check, so an empty number gets the
			// "enter phone" message instead of the format message.
			if (!ZyjUts.isPhone(contactPhone)) {
				T.showShort(mContext, "电话号码格式不正确");
				return;
			}
			// A missing district fails this check even when a province and city are set.
			if ("".equals(provinceId) || "".equals(cityId)
					|| "".equals(districtId)) {
				T.showShort(mContext, "请选择项目所在省市区");
				return;
			}
			if ("".equals(projectIntro)) {
				T.showShort(mContext, "请输入项目介绍");
				return;
			}
			if ("".equals(startDateTime)) {
				T.showShort(mContext, "请选择项目开始时间");
				return;
			}
			if ("".equals(endDateTime)) {
				T.showShort(mContext, "请选择项目结束时间");
				return;
			}
			if ("".equals(longitude) || "".equals(latitude)) {
				T.showShort(mContext, "经纬度无效，请重新定位");
				return;
			}
			// The request is sent only when FastClick.isFastClick() returns true; otherwise the
			// click does nothing.
			if (FastClick.isFastClick()) {
				if (Contants.projectModel == null) {
					HttpTask.addProject(mContext, mHandler, false, token, id,
							projectName, contactName, contactPhone, provinceId,
							cityId, districtId, address, longitude, latitude,
							projectIntro, startDateTime, endDateTime);
				} else {
					// Editing sends the same fields as creating, plus the saved project's id as
					// the last argument.
					HttpTask.saveProject(mContext, mHandler, false, token, id,
							projectName, contactName, contactPhone, provinceId,
							cityId, districtId, address, longitude, latitude,
							projectIntro, startDateTime, endDateTime,
							Contants.projectModel.getId());
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is compared with 300, not the request code, and a result without
		// data is ignored.
		if (data != null && resultCode == 300) {
			mLocationModel = (LocationModel) data
					.getSerializableExtra("locationModel");
			// A null "locationModel" extra leaves the earlier location fields as they were.
			if(mLocationModel!=null){
				provinceId=mLocationModel.getProvinceId();
				cityId=mLocationModel.getCityId();
				districtId=mLocationModel.getDistrictId();
				// The map's address replaces the one init() took from a saved project.
				address=mLocationModel.getAddress();
				longitude=mLocationModel.getLongitude();
				latitude=mLocationModel.getLatitude();
				
				tv_new_project_city.setText(mLocationModel.getProvinceName()
						+ mLocationModel.getCityName()
						+ mLocationModel.getDistrictName());
				WzhL.e("dsagsdgsg="+mLocationModel.toString());
			}
		}
	}

	/**
	 * Built with no looper argument, so it is bound to the looper of the thread that creates the
	 * activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Create succeeded: the broadcast lets other components refresh, then this screen
			// closes.
			case 1:
				T.showShort(mContext, "创建项目成功");
				Intent intent = new Intent();
				intent.setAction("com.project");
				sendBroadcast(intent);
				finish();
				break;
			// Save succeeded. This branch dereferences Contants.projectModel and mLocationModel,
			// both of which init sets in edit mode.
			case 2:
				Intent intents = new Intent();
				intents.setAction("com.project");
				sendBroadcast(intents);

				// Region names and ids come from mLocationModel, while the coordinates and address
				// come from the fields that last mirrored it.
				Contants.projectModel.setProvinceName(mLocationModel
						.getProvinceName());
				Contants.projectModel.setProvinceId(mLocationModel
						.getProvinceId());
				Contants.projectModel.setCityName(mLocationModel.getCityName());
				Contants.projectModel.setCityId(mLocationModel.getCityId());
				Contants.projectModel.setDistrictName(mLocationModel
						.getDistrictName());
				Contants.projectModel.setDistrictId(mLocationModel
						.getDistrictId());
				Contants.projectModel.setLongitude(longitude);
				Contants.projectModel.setLatitude(latitude);
				Contants.projectModel.setAddress(address);

				Contants.projectModel.setProjectName(projectName);
				Contants.projectModel.setContactName(contactName);
				Contants.projectModel.setContactPhone(contactPhone);
				Contants.projectModel.setProjectIntro(projectIntro);
				Contants.projectModel.setStartDate(startDateTime);
				Contants.projectModel.setEndDate(endDateTime);
				T.showShort(mContext, "保存成功");
				finish();
				break;
			}
		}
	};

	private void oldSelectCity() {

		// The listener copies the dialog's choice into the name and id fields. An empty or null
		// province resets the label to "请选择地点"; otherwise the label shows the three names joined
		// together.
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

				if (province == null || "".equals(province)) {
					tv_new_project_city.setText("请选择地点");
				} else {
					tv_new_project_city
							.setText(province + city + district);
				}
			}
		};
		// The dialog starts from mCityNameModel, which is set in edit mode or by an earlier dialog
		// choice. The last argument is 3.
		dialog = new CityDialog(NewProjectActivity.this, listener,
				mCityNameModel, 3);

		dialog.show();

		// The window is adjusted after show(), so that the dialog sits at the bottom with no
		// padding and uses the citystyle animation.
		Window window = dialog.getWindow();

		window.setGravity(Gravity.BOTTOM);

		window.setWindowAnimations(R.style.citystyle);

		window.getDecorView().setPadding(0, 0, 0, 0);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		// The width is taken from the display metrics so the dialog spans the full screen width,
		// and its height wraps its content.
		lp.width = dm.widthPixels;

		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		lp.x = 0;

		dialog.getWindow().setAttributes(lp);
	}
}
