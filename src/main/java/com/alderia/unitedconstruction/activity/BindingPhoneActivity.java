/*
 * Binds a phone number to the current user with a one-time SMS code. Tapping ll_binding_code
 * validates the number, stores it in oldPhone and calls HttpTask.sendMSM. A what 102 reply on
 * mHandler stores the returned code and starts a 60-second countdown on mHandlerTime, which keeps
 * the button disabled while it runs. The confirm button compares the typed code with the stored
 * one and, if the number has not changed, calls HttpTask.bindingPhone; its what 1 reply closes the
 * page.
 */
package com.alderia.unitedconstruction.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.sytetor.utils.ZyjUts;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.Contants;

/**
 * 绑定手机号
 */

public class BindingPhoneActivity extends BaseActivity implements
android.view.View.OnClickListener {

	private ProgressDialog mPd;
	EditText et_binding_phone;
	EditText et_binding_code;
	TextView tv_binding_code;
	LinearLayout ll_binding_code;//获取验证码
	Button bt_binding_determine;//确定
	
	
	@Override
	protected String getPageTitle() {
		return "绑定手机号";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_binding_phone;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		et_binding_phone = (EditText) findViewById(R.id.et_binding_phone);
		et_binding_code = (EditText) findViewById(R.id.et_binding_code);
		tv_binding_code = (TextView) findViewById(R.id.tv_binding_code);
		bt_binding_determine = (Button) findViewById(R.id.bt_binding_determine);
		
		ll_binding_code = (LinearLayout) findViewById(R.id.ll_binding_code);
	}

	private void setView() {
		ll_binding_code.setOnClickListener(this);
		bt_binding_determine.setOnClickListener(this);
	}

	private void init() {
		
	}
	
	private final int HANDLE_MSG_GET_CODE_SUCEESS = 10;
	private final int HANDLE_MSG_TRY_CODE_SUCEESS = 11;
	private final int HANDLE_MSG_FAILS = 12;

	private final int HANDLE_MSG_START_TIMER = 100;

	private final int HANDLE_MSG_START_GET_CODE = 200;
	
	/**
	 * Seconds left in the countdown; it drops by one on each tick and is reset to 60 when the
	 * button is enabled again.
	 */
	private int timeOfGetCode = 60;
	private boolean mIsGetCodeOver = false;
	private Handler mHandlerTime = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_MSG_GET_CODE_SUCEESS:
				mIsGetCodeOver = true;

				L.i("yx get code success->");
				break;
			case HANDLE_MSG_TRY_CODE_SUCEESS:
				L.i("yx try code success->");
				break;
			case HANDLE_MSG_START_TIMER:
				// Each tick shows the seconds left and posts itself again one second later, so
				// starting from 60 the label reads 60S down to 0S over 61 ticks. The next tick
				// finds -1 and falls to the else branch, which shows the retry text, enables the
				// button again and resets the count to 60.
				if (timeOfGetCode >= 0) {

					tv_binding_code.setText(timeOfGetCode+"S");
					tv_binding_code.setTextColor(getResources().getColor(R.color.gray));
					tv_binding_code.setTextSize(16);

					timeOfGetCode--;

					mHandlerTime.sendEmptyMessageDelayed(HANDLE_MSG_START_TIMER, 1000);
				} else if (timeOfGetCode == -2) {

					tv_binding_code.setText("获取验证码");
					tv_binding_code.setTextColor(getResources().getColor(
							R.color.text_blue));

					ll_binding_code.setClickable(true);

					timeOfGetCode = 60;
				} else {
					tv_binding_code.setText("重新获取");
					tv_binding_code.setTextColor(getResources().getColor(
							R.color.text_blue));
					ll_binding_code.setClickable(true);

					timeOfGetCode = 60;
				}
				break;
			case HANDLE_MSG_START_GET_CODE:
				getCodeFromServer();
				break;
			default:
				break;
			}

		}

	};

	/** 开始获取验证码的倒计时 */
	protected void getCodeFromServer() {
		ll_binding_code.setClickable(false);
		mIsGetCodeOver = false;
		// Removing any pending tick first keeps a single countdown chain; without it, a second
		// request would start a parallel chain and the seconds would fall twice as fast.
		mHandlerTime.removeMessages(HANDLE_MSG_START_TIMER);
		mHandlerTime.sendEmptyMessage(HANDLE_MSG_START_TIMER);

	}


	/**
	 * The number the code was requested for; confirm refuses if the field no longer matches it.
	 */
	String oldPhone = "";

	/** 取手机号码 */
	String phone = "";
	
	/** 服务器返回的验证码 */
	String getCode = "";
	/** 输入的验证码 */
	String inputCode = "";
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				T.showShort(mContext, "绑定成功");
				finish();
				break;
			case 102:
				// The code from the reply is kept for the local comparison in onClick; if it is
				// empty, confirm still treats it as no code requested.
				getCode = (String) msg.obj;
				// 验证码已发送，开始倒计时
				mHandlerTime.sendEmptyMessage(HANDLE_MSG_START_GET_CODE);
				
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_binding_code://获取验证码
			phone = et_binding_phone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				T.showShort(mContext, "手机号码不能为空");
				return;
			}

			if (!ZyjUts.isPhone(phone)) {
				T.showShort(mContext, "手机号码格式不正确");
				return;
			}
			oldPhone = et_binding_phone.getText().toString();
			HttpTask.sendMSM(mContext, mHandler, false, phone, "4");
			break;
		case R.id.bt_binding_determine://确定绑定
			inputCode = et_binding_code.getText().toString();
			// The checks run in order: a code must have been received, the number must be the one
			// the code was sent to, and the typed code must match it exactly.
			if ("".equals(getCode)) {
				T.showShort(mContext, "请先获取验证码");
				return;
			}
			
			if (!oldPhone.equals(et_binding_phone.getText().toString())) {
				T.showShort(mContext, "手机号码已改变，请重新获取验证码");
				return;
			}
			
			if (!getCode.equals(inputCode)) {
				T.showShort(mContext, "验证码不正确");
				return;
			}
			
			// oldPhone is sent rather than the field's text, though the check above ensures the
			// two are equal.
			HttpTask.bindingPhone(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), oldPhone);
			break;

		default:
			break;
		}
	}

	


}
