/*
 * Confirmation screen with two actions. One action only closes this screen. The other finishes
 * activities through AppManager, closes this one, then calls GAcitvity.goMyUserMain with false and
 * "three".
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sytetor.app.AppManager;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.utils.GAcitvity;

public class AppointmentSuccessfulActivity extends BaseActivity implements
		View.OnClickListener {
	
	TextView tv_appointment_check;
	TextView tv_appointment_determine;

	@Override
	protected String getPageTitle() {
		return "预约成功";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_appointment_successful;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	/**
	 * Handles no messages; every what value falls to default.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}

	};

	private void initView() {
		tv_appointment_check = (TextView) findViewById(R.id.tv_appointment_check);
		tv_appointment_determine = (TextView) findViewById(R.id.tv_appointment_determine);
	}

	private void setView() {
		tv_appointment_check.setOnClickListener(this);
		tv_appointment_determine.setOnClickListener(this);
	}

	private void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_appointment_check:
			// Runs in this order: AppManager finishes activities, this screen finishes, then the
			// main screen is started.
			AppManager.getInstance().finishActivities();
			finish();
			GAcitvity.goMyUserMain(mContext, false, "three");
			break;
		case R.id.tv_appointment_determine:
			finish();
			break;
		default:
			break;
		}
	}

}
