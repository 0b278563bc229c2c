/*
 * First step of password recovery. "Get code" checks that the number is non-empty and passes
 * ZyjUts.isPhone. It then stores the number in phone and sends the SMS request with type "2". The
 * handler keeps the code carried by what 102 in getCode. "Next" checks everything locally: a code
 * must have arrived, the phone field must still equal the number it was sent to, and the typed
 * code must equal getCode. Only then does the second step open with that phone, and this screen
 * closes.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytetor.utils.T;
import com.sytetor.utils.ZyjUts;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.GAcitvity;

/**
 * 找回密码第一步：手机号和验证码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	EditText et_forget_phone;
	EditText et_forget_phone_code;
	TextView tv_forget_get_code;
	String phone = "";
	String getCode = "";

	@Override
	protected String getPageTitle() {
		return "找回密码";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
		et_forget_phone_code = (EditText) findViewById(R.id.et_forget_phone_code);
		tv_forget_get_code = (TextView) findViewById(R.id.tv_forget_get_code);
		tv_forget_get_code.setOnClickListener(this);
		findViewById(R.id.bt_forget_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_get_code:
			String input = et_forget_phone.getText().toString();
			if ("".equals(input)) {
				T.showShort(mContext, "手机号码不能为空");
			} else if (!ZyjUts.isPhone(input)) {
				T.showShort(mContext, "手机号码格式不正确");
			} else if (FastClick.isFastClick()) {
				// phone is recorded when the request is sent, so a later edit of the field is
				// caught by the next-button check.
				phone = input;
				HttpTask.sendMSM(mContext, mHandler, false, phone, "2");
			}
			break;
		case R.id.bt_forget_next:
			if ("".equals(getCode)) {
				T.showShort(mContext, "请先获取验证码");
			} else if (!phone.equals(et_forget_phone.getText().toString())) {
				T.showShort(mContext, "手机号码已改变，请重新获取验证码");
			} else if (!getCode.equals(et_forget_phone_code.getText().toString())) {
				T.showShort(mContext, "验证码不正确");
			} else {
				GAcitvity.goForgetPasswordTwo(mContext, phone, true);
				finish();
			}
			break;
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 102) {
				// Keeping the code from msg.obj lets the next button verify the input without
				// another request.
				getCode = (String) msg.obj;
				tv_forget_get_code.setText("重新获取");
				T.showShort(mContext, "验证码已发送");
			}
		}
	};
}
