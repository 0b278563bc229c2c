/*
 * Collects a real name and identity number, checks them locally and submits them for real-name
 * verification. initChild, which the base class calls after the title bar exists, finds the two
 * fields and turns the bar's right-hand text into a submit button wired to onClick. It also
 * prefills any name and number already held on Contants.user. onClick refuses to submit when the
 * stored auth status is "1" or "2", then validates the input and calls HttpTask.authApply, whose
 * reply reaches mHandler.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.Contants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticationActivity extends BaseActivity implements android.view.View.OnClickListener {
	EditText et_authentication_name;
	EditText et_authentication_card;
	String trueName = "";
	String identityCode = "";
	@Override
	protected String getPageTitle() {
		return "身份验证";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_authentication;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		et_authentication_name = (EditText) findViewById(R.id.et_authentication_name);
		et_authentication_card = (EditText) findViewById(R.id.et_authentication_card);
	}

	private void setView() {
		setRightText();
		ll_right.setOnClickListener(this);
		tv_right.setText("提交");
	}

	private void init() {
		if(Contants.user.getTrueName() != null && !"".equals(Contants.user.getTrueName())){
			et_authentication_name.setText(Contants.user.getTrueName());
		}
		if(Contants.user.getIdentityCode() != null && !"".equals(Contants.user.getIdentityCode())){
			et_authentication_card.setText(Contants.user.getIdentityCode());
		}
	}

	/**
	 * Reply handler for authApply: what 1 shows a success toast and closes the page, what 1022
	 * only shows an already-verified toast and leaves the page open, and any other code is
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				T.showLong(mContext, "身份验证成功,请耐心等待审核");
				finish();
				break;
			case 1022:
				T.showLong(mContext, "您已通过了身份验证，无需重复提交验证信息");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * matches() needs the whole string to fit, so the input must be exactly 14 or 17 digits plus
	 * one final digit or letter; for example "123456789012345678" passes, while "12345" or a
	 * 16-character value fails.
	 */
	private boolean isIdentityCodeValid(String mId) {
		// 15位或18位
		Pattern typeP = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
		Matcher typeM = typeP.matcher(mId);
		return typeM.matches();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_right://得到身份实名认证的状态
			if("2".equals(Contants.user.getAuthStatus())){
				T.showShort(mContext, "您已经实名认证过了，不需要重复提交");
				return;
			}
			if("1".equals(Contants.user.getAuthStatus())){
				T.showShort(mContext, "实名认证审核中，请耐心等候审核结果");
				return;
			}
			// The fields are read only after both status checks, so a user whose status is "1" or
			// "2" never sees the input validation messages.
			trueName = et_authentication_name.getText().toString();
			identityCode = et_authentication_card.getText().toString();
			
			if("".equals(trueName)){
				T.showShort(mContext, "真实姓名不能为空");
				return;
			}
			
			if("".equals(identityCode)){
				T.showShort(mContext, "身份证号码不能为空");
				return;
			}
			
			if(!isIdentityCodeValid(identityCode)){
				T.showShort(mContext, "请输入正确的身份证号码");
			}else{
				HttpTask.authApply(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), trueName, identityCode);
			}
			break;

		default:
			break;
		}
	}

}
