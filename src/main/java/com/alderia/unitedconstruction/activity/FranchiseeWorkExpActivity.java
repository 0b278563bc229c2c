/*
 * Shows a driver's work experience text, taken from the model passed in the intent and written
 * into a TextView once the views are injected.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.DriverModel;

/**
 * 物主 归属人员工作经历 详情页面
 */
public class FranchiseeWorkExpActivity extends BaseActivity{
	@ViewInject(R.id.wv_franchisee_work_exp)
	private WebView wv_franchisee_work_exp;
	@ViewInject(R.id.tv_franchisee_work_exp)
	TextView tv_franchisee_work_exp;
	String page = "0";
	String pageSize = "10";
	
	@Override
	protected String getPageTitle() {
		return "工作经历";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_work_exp;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// Injection has to come before initView and initData, because both use the annotated
		// views.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		// A serialized DriverModel must be present under the "model" extra, since it is
		// dereferenced on the next line.
		mDriverModel = (DriverModel) getIntent().getSerializableExtra("model");
		tv_franchisee_work_exp.setText(mDriverModel.getExperience());
	}

	private void initView() {
		wv_franchisee_work_exp.getSettings().setJavaScriptEnabled(true);
	}

	DriverModel mDriverModel;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		};

	};

}
