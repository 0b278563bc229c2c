/*
 * Runs the phone-number registration screen: it gets an SMS code, checks the form locally, and
 * registers with an MD5 hash of the password. Tapping the code row calls HttpTask.sendMSM with
 * mHandler. A message with what 102 stores the returned code and tells mHandlerTime to disable the
 * row and start a one-second countdown. Submit checks the typed code and the phone against values
 * saved at request time, then calls userRegist. Messages 1 and 3 then cache the returned User in
 * Contants.user and ACache and leave the screen.
 */
package com.alderia.unitedconstruction.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.app.AppManager;
import com.sytetor.utils.ACache;
import com.sytetor.utils.Installation;
import com.sytetor.utils.KeyBoardUtils;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.sytetor.utils.ZyjUts;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.User;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.GAcitvity;

/**
 * 手机号码注册
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener{
	EditText et_registered_phone, et_registered_code, et_registered_password,
			et_registered_cppassword;
	LinearLayout ll_registered_code;
	TextView tv_registered_code;
	TextView tv_registered_reading;
	Button bt_registered_determine;
	ImageView img_registered_agreement;
	
	String phone;
	/**
	 * Phone number as it was when the code was requested; submit refuses if the field has changed
	 * since.
	 */
	String contrastPhone;
	String password;
	/**
	 * Uppercased MD5 of the password, built on submit; it is sent to the server and stored on the
	 * cached user.
	 */
	String passwordMD5;
	String cpPassword;
	private ProgressDialog mPd;
	private final int HANDLE_MSG_GET_CODE_SUCEESS = 10;
	private final int HANDLE_MSG_TRY_CODE_SUCEESS = 11;
	private final int HANDLE_MSG_FAILS = 12;
	private final int HANDLE_MSG_START_TIMER = 100;
	private final int HANDLE_MSG_START_GET_CODE = 200;
	/**
	 * Seconds left before a new code may be requested; starts at 60 and is reset to 60 once the
	 * countdown ends.
	 */
	private int timeOfGetCode = 60;
	/**
	 * Cleared when a countdown starts and set only by a HANDLE_MSG_GET_CODE_SUCEESS message.
	 */
	private boolean mIsGetCodeOver = false;
	String token;
	String nickname = "";
	/**
	 * Code delivered by message 102; while it is still empty, submit asks the user to request one
	 * first.
	 */
	String getCode = "";
	String inputCode = "";
	/**
	 * Agreement checkbox state; it starts checked and is toggled by tapping the image, and submit
	 * is blocked while it is false.
	 */
	boolean isRed = true;
	boolean isExit =false;
	@Override
	protected String getPageTitle() {
		return "手机号码注册";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_registered;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		et_registered_phone = (EditText) findViewById(R.id.et_registered_phone);
		et_registered_code = (EditText) findViewById(R.id.et_registered_code);
		et_registered_password = (EditText) findViewById(R.id.et_registered_password);
		et_registered_cppassword = (EditText) findViewById(R.id.et_registered_cppassword);
		ll_registered_code = (LinearLayout) findViewById(R.id.ll_registered_code);
		tv_registered_code = (TextView) findViewById(R.id.tv_registered_code);
		tv_registered_reading = (TextView) findViewById(R.id.tv_registered_reading);
		bt_registered_determine = (Button) findViewById(R.id.bt_registered_determine);
		img_registered_agreement = (ImageView) findViewById(R.id.img_registered_agreement);
	}

	private void setView() {
		setRightText();
		tv_right.setText("登录");
		ll_right.setOnClickListener(this);
		ll_registered_code.setOnClickListener(this);
		tv_registered_reading.setOnClickListener(this);
		bt_registered_determine.setOnClickListener(this);
		img_registered_agreement.setOnClickListener(this);
    }

	private void init() {
		isExit = getIntent().getBooleanExtra("isExit",false);
		// A non-empty Contants.mRegId is used as the token; otherwise the id from Installation is
		// used.
		if (Contants.mRegId!=null&&!"".equals(Contants.mRegId)) {
			token =Contants.mRegId;
		}else {
			token = Installation.id(mContext);
		}
	}

	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				T.showShort(mContext, "注册成功");
				KeyBoardUtils.closeKeybord(et_registered_cppassword, mContext);
				// Attaches the local password, its hash and the token to the returned user before
				// caching, so the cached copy carries them.
				Contants.user = (User) msg.obj;
				Contants.user.setPassword(password);
				Contants.user.setPasswordMd5(passwordMD5);
				Contants.user.setToken(token);
				ACache.get(mContext).put(Contants.ACACHE_User, Contants.user);
				GAcitvity.goMyUserMain(mContext, false,"one");
				finish();
				AppManager.getInstance().finishActivities();
				break;
			case 3:
				KeyBoardUtils.closeKeybord(et_registered_cppassword, mContext);
				Contants.user = (User) msg.obj;
				Contants.user.setPassword(password);
				Contants.user.setPasswordMd5(passwordMD5);
				Contants.user.setToken(token);
				ACache.get(mContext).put(Contants.ACACHE_User, Contants.user);
				// isExit comes from the launching intent: when true, login goes to the main screen
				// and closes the other activities, otherwise it only closes this screen.
				if (isExit) {
					GAcitvity.goMyUserMain(mContext, false,"one");
					finish();
					AppManager.getInstance().finishActivities();
				} else {
					L.i("正常登录finish");
					finish();
				}
				break;
			case 102:
				getCode = (String)msg.obj;
				// The countdown starts only after the server has returned a code, not when the row
				// is tapped.
				mHandlerTime.sendEmptyMessage(HANDLE_MSG_START_GET_CODE);
				break;
			default:
				break;
			}
		}
	};
	private Handler mHandlerTime = new Handler() {
		@Override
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
				// Each tick shows the remaining seconds and posts the next tick a second later.
				// From 60 it shows 60S through 0S over 61 ticks. At -1 the else branch shows the
				// retry label, re-enables the row and resets to 60.
				if (timeOfGetCode >= 0) {
					tv_registered_code.setText(timeOfGetCode + "S");
					tv_registered_code.setTextColor(getResources().getColor(R.color.gray));
					tv_registered_code.setTextSize(16.0f);
					timeOfGetCode--;
					mHandlerTime.sendEmptyMessageDelayed(HANDLE_MSG_START_TIMER, 1000);
				} else if(timeOfGetCode == -2){
					tv_registered_code.setText("获取验证码");
					tv_registered_code.setTextColor(getResources().getColor(R.color.text_blue));
					ll_registered_code.setClickable(true);
					timeOfGetCode = 60;
				} else {
					tv_registered_code.setText("重新获取");
					tv_registered_code.setTextColor(getResources().getColor(R.color.text_blue));
					ll_registered_code.setClickable(true);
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
	protected void getCodeFromServer() {
		ll_registered_code.setClickable(false);
		mIsGetCodeOver = false;
		// Removing queued ticks first keeps repeated starts from running two countdowns at once,
		// which would make it count twice as fast.
		mHandlerTime.removeMessages(HANDLE_MSG_START_TIMER);
		mHandlerTime.sendEmptyMessage(HANDLE_MSG_START_TIMER);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_registered_code://获取验证码
			phone = et_registered_phone.getText().toString();
			if("".equals(phone)){
				T.showShort(mContext, "电话号码不能为空");
				break;
			}
			if (!ZyjUts.isPhone(phone)) {
				T.showShort(mContext, "电话号码格式不正确");
				break;
			}
			// Saved here so submit can detect a phone edited after the code was sent.
			contrastPhone = et_registered_phone.getText().toString();
			HttpTask.sendMSM(mContext,mHandler,false, phone,"1");
			break;
		case R.id.bt_registered_determine://确定
			if (!isRed) {
				T.showShort(mContext, "必须同意用户注册协议");
				break;
			}
			
			password = et_registered_password.getText().toString();
			cpPassword = et_registered_cppassword.getText().toString();
			inputCode = et_registered_code.getText().toString();
			if("".equals(et_registered_phone.getText().toString())){
				T.showShort(mContext, "电话号码不能为空");
				break;
			}
			if (!ZyjUts.isPhone(et_registered_phone.getText().toString())) {
				T.showShort(mContext, "电话号码格式不正确");
				break;
			}
			if ("".equals(password)) {
				T.showShort(mContext, "密码不能为空");
				break;
			}
			if ("".equals(cpPassword)) {
				T.showShort(mContext, "重复密码不能为空");
				break;
			}
			// When checkPassWord rejects the password, the click ends with no message from this
			// method.
			if (!ZyjUts.checkPassWord(password, mContext)) {
				break;
			}
			if (!password.equals(cpPassword)) {
				T.showShort(mContext, "两次输入的密码不一致");
				break;
			}
			if("".equals(getCode)){
				T.showShort(mContext, "请先获取验证码");
				break;
			}
			if("".equals(inputCode)){
				T.showShort(mContext, "验证码不能为空");
				break;
			}
			// The code is compared locally with the one received in message 102; the server is not
			// asked.
			if (!inputCode.equals(getCode)) {
				T.showShort(mContext, "验证码不正确");
				break;
			}
			
			// A code sent to one number cannot be used to register a different one.
			if (!et_registered_phone.getText().toString().equals(contrastPhone)) {
				T.showShort(mContext, "手机号码已改变，请重新获取验证码");
				break;
			}
			// The request is sent only when FastClick.isFastClick returns true; otherwise the tap
			// does nothing.
			if(FastClick.isFastClick()){
				phone = et_registered_phone.getText().toString();
				// The MD5 string's bytes, from index 0 to its length, are passed to toUpperCase to
				// form the hash that is sent.
				passwordMD5 = ZyjUts.toUpperCase(ZyjUts.getMD5(
						password).getBytes(), 0, ZyjUts.getMD5(password)
						.length());
				HttpTask.userRegist(mContext, mHandler,true, phone, passwordMD5, token);
				}
			break;
		case R.id.img_registered_agreement://同意协议
			// Flips the agreement state and swaps the checkbox icon to match.
			if (isRed) {
				isRed = false;
				img_registered_agreement
				.setImageResource(R.drawable.weixuanzhong_icon);	
			} else {
				isRed = true;
				img_registered_agreement
				.setImageResource(R.drawable.xuanzhong_icon);
			}
			break;
		case R.id.tv_registered_reading://查看协议
			GAcitvity.goMoneyDetails(mContext, null);
			break;
		case R.id.ll_right://右上登录
			// The top-right login button just closes this screen and returns to the one below it.
			finish();
			break;

		default:
			break;
		}
	}
}
