/*
 * Shows one supervisor's account name and offers a password reset for it from the title bar. The
 * base activity calls initChild, which finds the views, turns the right-hand title button into the
 * reset button, and then reads the SupervisorAccountModel passed in the "model" intent extra. A
 * tap on that button hands the model's id to the reset-password screen.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.SupervisorAccountModel;
import com.alderia.unitedconstruction.utils.GAcitvity;

public class SupervisorAccountActivity extends BaseActivity implements View.OnClickListener{
	
	TextView tv_supervisor_account;
	
	TextView tv_supervisor_password;
	
	SupervisorAccountModel mSupervisorAccountModel;
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	
	@Override
	protected String getPageTitle() {
		return "监督员";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_supervisor_account;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// Views must be found before init fills them, and the model must be read before the reset
		// button can use its id.
		initView();
		setView();
		init();
	}
	private void initView() {
		tv_supervisor_account = (TextView) findViewById(R.id.tv_supervisor_account);
		tv_supervisor_password = (TextView) findViewById(R.id.tv_supervisor_password);
	}
	private void setView() {
		setRightGrayText("重置密码");
		ll_right.setOnClickListener(this);
	}
	private void init() {
		// The caller must put a SupervisorAccountModel under "model"; without it, getUsername
		// below fails with a NullPointerException.
		mSupervisorAccountModel = (SupervisorAccountModel) getIntent().getSerializableExtra("model");
		tv_supervisor_account.setText(mSupervisorAccountModel.getUsername());
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//重置密码
		case R.id.ll_right:
			// The second screen receives the id of the model read in init, so a reset always
			// targets the supervisor shown here.
			GAcitvity.goResetPasswordTwo(mContext, mSupervisorAccountModel.getId(),true);
			break;
		default:
			break;
		}
	}
}
