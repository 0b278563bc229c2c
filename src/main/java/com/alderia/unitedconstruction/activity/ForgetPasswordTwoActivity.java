/*
 * Runs two password flows on one screen. The recovery flow requests an SMS code for a phone
 * number, checks the typed code against the code the server returned, and submits a new hashed
 * password. The change or reset flow, for a logged-in user, checks the old password locally and
 * sends a request chosen by login type. Intent extras read in init pick the flow and the visible
 * panel. Network results come back through mHandler, which either stores the code and starts the
 * countdown on mHandlerTime, or on success clears the cached password and leaves the screen.
 */
package com.alderia.unitedconstruction.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.app.AppManager;
import com.sytetor.utils.ACache;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.sytetor.utils.ZyjUts;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.GAcitvity;

public class ForgetPasswordTwoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * phone comes from the "phone" extra or, when that is null or empty, from the logged-in user's
	 * username.
	 */
	String phone, token;
	// forget
	LinearLayout ll_modify_password_old;
	View v_modify_password_new;
	LinearLayout ll_forget_password;/** 忘记密码 */
	EditText et_forget_code;
	EditText et_forget_password;
	EditText et_forget_password_copy;
	LinearLayout ll_forget_password_code;
	Button bt_login_determine;
	TextView tv_forget_password_code; /** 发送验证码 */
	// modify
	LinearLayout ll_modify_password;/** 修改密码 */
	EditText et_modify_password_old;
	EditText et_modify_password_new;
	EditText et_modify_password_copy;
	Button bt_modify_determine;
	/**
	 * These hold the raw text from the fields. oldPassword is overwritten with its upper-case MD5
	 * form before a change request, and passwordMD5 is the value that every password request
	 * sends.
	 */
	String oldPassword, password, cpPassword, passwordMD5;

	private final int HANDLE_MSG_GET_CODE_SUCEESS = 10;

	private final int HANDLE_MSG_TRY_CODE_SUCEESS = 11;

	private final int HANDLE_MSG_FAILS = 12;
	/**
	 * 100 is one countdown tick and reschedules itself. 200 is posted once the server returns a
	 * code, and it starts the countdown.
	 */
	private final int HANDLE_MSG_START_TIMER = 100;
	private final int HANDLE_MSG_START_GET_CODE = 200;
	/**
	 * Seconds left on the resend countdown. A full cycle shows 60S down to 0S, reaches -1, and
	 * then resets to 60.
	 */
	private int timeOfGetCode = 60;
	private boolean mIsGetCodeOver = false;
	private ProgressDialog mPd;
	/**
	 * The code delivered by the server in message 102. While it is empty, submitting the recovery
	 * form only prompts the user to request a code first, and the typed code must equal it
	 * exactly.
	 */
	String getCode = "";
	String inputCode = "";
	/**
	 * Seer account id from the "seerId" extra, sent only by the reset request.
	 */
	String seerId = "";

	@Override
	protected String getPageTitle() {
		return "找回密码";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_forget_password_two;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	/** 是否是找回密码 */
	boolean isGo = true;
	boolean isReset = false;

	private void initView() {
		ll_modify_password_old = (LinearLayout) findViewById(R.id.ll_modify_password_old);
		v_modify_password_new = findViewById(R.id.v_modify_password_new);
		ll_forget_password = (LinearLayout) findViewById(R.id.ll_forget_password);
		et_forget_code = (EditText) findViewById(R.id.et_forget_code);
		et_forget_password = (EditText) findViewById(R.id.et_forget_password);
		et_forget_password_copy = (EditText) findViewById(R.id.et_forget_password_copy);
		ll_forget_password_code = (LinearLayout) findViewById(R.id.ll_forget_password_code);
		bt_login_determine = (Button) findViewById(R.id.bt_login_determine);
		tv_forget_password_code = (TextView) findViewById(R.id.tv_forget_password_code);
		ll_modify_password = (LinearLayout) findViewById(R.id.ll_modify_password);
		et_modify_password_old = (EditText) findViewById(R.id.et_modify_password_old);
		et_modify_password_new = (EditText) findViewById(R.id.et_modify_password_new);
		et_modify_password_copy = (EditText) findViewById(R.id.et_modify_password_copy);
		bt_modify_determine = (Button) findViewById(R.id.bt_modify_determine);
	}

	private void setView() {
		ll_forget_password_code.setOnClickListener(this);
		bt_login_determine.setOnClickListener(this);
		bt_modify_determine.setOnClickListener(this);
	}

	private void init() {
		phone = getIntent().getStringExtra("phone");
		isGo = getIntent().getBooleanExtra("is", false);
		isReset = getIntent().getBooleanExtra("isReset", false);
		seerId = getIntent().getStringExtra("seerId");
		// Three modes: recovery shows only the forget panel, reset shows the modify panel without
		// the old-password row, and change shows the full modify panel.
		if (isGo) {
			topTitle.setText("找回密码");
			ll_forget_password.setVisibility(View.VISIBLE);
			ll_modify_password.setVisibility(View.GONE);
		} else {
			if (isReset) {
				topTitle.setText("重置密码");
				ll_forget_password.setVisibility(View.GONE);
				ll_modify_password.setVisibility(View.VISIBLE);
				ll_modify_password_old.setVisibility(View.GONE);
			} else {
				topTitle.setText("修改密码");
				ll_forget_password.setVisibility(View.GONE);
				ll_modify_password.setVisibility(View.VISIBLE);
			}
		}
		// Falls back to the logged-in username so the recovery request and the success check in
		// mHandler have a phone to use.
		if ((phone == null || "".equals(phone)) && Contants.user != null) {
			phone = Contants.user.getUsername();
		}

	}

	private Handler mHandlerTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_MSG_START_TIMER:
				// Example: starting at 60, ticks one second apart show 60S through 0S (61 ticks)
				// and leave the counter at -1. The next tick takes the else branch, restores the
				// resend label, re-enables the row and resets the counter to 60.
				if (timeOfGetCode >= 0) {
					tv_forget_password_code.setText(timeOfGetCode + "S");
					tv_forget_password_code.setTextColor(getResources().getColor(R.color.gray));
					tv_forget_password_code.setTextSize(16f);
					timeOfGetCode--;
					mHandlerTime.sendEmptyMessageDelayed(HANDLE_MSG_START_TIMER, 1000);
				} else {
					// A counter of -2 restores the initial label rather than the resend label, and
					// in either case the counter is reset to 60.
					if (timeOfGetCode == -2) {
						tv_forget_password_code.setText("获取验证码");
						tv_forget_password_code.setTextColor(getResources().getColor(R.color.text_blue));
						ll_forget_password_code.setClickable(true);
						timeOfGetCode = 60;
						break;
					}
					tv_forget_password_code.setText("重新获取");
					tv_forget_password_code.setTextColor(getResources().getColor(R.color.text_blue));
					ll_forget_password_code.setClickable(true);
					timeOfGetCode = 60;
				}
				break;
			case HANDLE_MSG_START_GET_CODE:
				getCodeFromServer();
				break;

			case HANDLE_MSG_GET_CODE_SUCEESS:
				mIsGetCodeOver = true;
				L.i("yx get code success->");
				break;

			case HANDLE_MSG_TRY_CODE_SUCEESS:
				L.i("yx try code success->");
				break;

			case HANDLE_MSG_FAILS:
				T.showShort(mContext, "获取验证码失败");
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Disables the code row so a second request cannot start mid-countdown. It also removes any
	 * pending tick before posting a new one, so two countdowns never interleave.
	 */
	protected void getCodeFromServer() {
		ll_forget_password_code.setClickable(false);
		mIsGetCodeOver = false;
		mHandlerTime.removeMessages(HANDLE_MSG_START_TIMER);
		mHandlerTime.sendEmptyMessage(HANDLE_MSG_START_TIMER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_determine:
			password = et_forget_password.getText().toString();
			cpPassword = et_forget_password_copy.getText().toString();
			inputCode = et_forget_code.getText().toString();
			// Checks run in order and stop at the first failure with a toast. When
			// ZyjUts.checkPassWord returns false, nothing more is shown here.
			if ("".equals(getCode)) {
				T.showShort(mContext, "请先获取验证码");
			} else if ("".equals(inputCode)) {
				T.showShort(mContext, "验证码不能为空");
			} else if (!inputCode.equals(getCode)) {
				T.showShort(mContext, "验证码不正确");
			} else if ("".equals(password)) {
				T.showShort(mContext, "密码不能为空");
			} else if ("".equals(cpPassword)) {
				T.showShort(mContext, "重复密码不能为空");
			} else if (ZyjUts.checkPassWord(password, mContext)) {
				if (!password.equals(cpPassword)) {
					T.showShort(mContext, "两次输入的密码不一致");
				} else {
					if (FastClick.isFastClick()) {
						// The password is sent as its MD5 digest passed through ZyjUts.toUpperCase
						// over its full length. This is the same form that the change flow
						// compares with the stored user hash.
						passwordMD5 = ZyjUts.toUpperCase(ZyjUts.getMD5(password).getBytes(), 0,
								ZyjUts.getMD5(password).length());
						HttpTask.resetPwd(mContext, mHandler, false, phone, Contants.loginType, passwordMD5);
					}
				}
			}
			break;
		case R.id.ll_forget_password_code:
			if (FastClick.isFastClick()) {
				// Sends the phone with type "2". The returned code arrives as message 102 on
				// mHandler.
				HttpTask.sendMSM(mContext, mHandler, false, phone, "2");
			}
			break;
		case R.id.bt_modify_determine:

			password = et_modify_password_new.getText().toString();
			cpPassword = et_modify_password_copy.getText().toString();
			oldPassword = et_modify_password_old.getText().toString();

			// In reset mode the old-password row is hidden, so both old-password checks are
			// skipped.
			if (!isReset && "".equals(oldPassword)) {
				T.showShort(mContext, "原密码不能为空");
			} else if (isReset || ZyjUts.checkPassWord(oldPassword, mContext)) {
				if ("".equals(password)) {
					T.showShort(mContext, "密码不能为空");
				} else if ("".equals(cpPassword)) {
					T.showShort(mContext, "重复密码不能为空");
				} else if (ZyjUts.checkPassWord(password, mContext)) {
					if (!password.equals(cpPassword)) {
						T.showShort(mContext, "两次输入的密码不一致");
					} else {
						// Change mode verifies the old password locally by hashing it the same way
						// and comparing it with the cached user's hash, so Contants.user must be
						// non-null here.
						if (!isReset&&!Contants.user.getPasswordMd5().equals(
								ZyjUts.toUpperCase(ZyjUts.getMD5(oldPassword).getBytes(), 0,
										ZyjUts.getMD5(oldPassword).length()))) {
							T.showShort(mContext, "原密码不正确");
						} else {
							oldPassword = ZyjUts.toUpperCase(ZyjUts.getMD5(oldPassword).getBytes(), 0,
									ZyjUts.getMD5(oldPassword).length());
							passwordMD5 = ZyjUts.toUpperCase(ZyjUts.getMD5(password).getBytes(), 0,
									ZyjUts.getMD5(password).length());
							if (FastClick.isFastClick()) {
								// Reset sends seerId instead of an old password. Change picks the
								// endpoint by loginType "1" to "4", and any other value sends
								// nothing.
								if (isReset) {
									HttpTask.resetSeerPwd(mContext, mHandler, false, Contants.user.getId(),
											Contants.user.getToken(), seerId,passwordMD5);
								}else {
									if ("1".equals(Contants.loginType)) {
										HttpTask.userResetPwd(mContext, mHandler, false, Contants.user.getId(),
												Contants.user.getToken(), oldPassword, passwordMD5);
									} else if ("2".equals(Contants.loginType)) {
										HttpTask.providerResetPwd(mContext, mHandler, false, Contants.user.getId(),
												Contants.user.getToken(), oldPassword, passwordMD5);
									} else if ("3".equals(Contants.loginType)) {
										HttpTask.drverResetPwd(mContext, mHandler, false, Contants.user.getId(),
												Contants.user.getToken(), oldPassword, passwordMD5);
									} else if ("4".equals(Contants.loginType)) {
										HttpTask.seerResetPwd(mContext, mHandler, false, Contants.user.getId(),
												Contants.user.getToken(), oldPassword, passwordMD5);
									}
								}
							}
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Receives the results of HttpTask calls. The what codes are chosen by HttpTask, and codes not
	 * listed are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:// 获取验证码
				getCode = (String) msg.obj;
				// Handing off to mHandlerTime routes the start of the countdown through
				// getCodeFromServer.
				mHandlerTime.sendEmptyMessage(HANDLE_MSG_START_GET_CODE);
				break;
			case 1002:// 帐号不存在
				T.showShort(mContext, "用户不存在");
				break;
			case 3:// 修改密码
				// Only when the changed account is the logged-in one, its stored password and hash
				// are cleared and the user is rewritten under the cache key matching loginType, so
				// the cache no longer holds the old password.
				if (Contants.user != null && phone.equals(Contants.user.getUsername())) {
					Contants.user.setPassword(null);
					Contants.user.setPasswordMd5(null);
					if ("1".equals(Contants.loginType)) {
						ACache.get(mContext).put(Contants.ACACHE_User, Contants.user);
					} else if ("2".equals(Contants.loginType)) {
						ACache.get(mContext).put(Contants.ACACHE_JOINING_TRADER, Contants.user);
					} else if ("3".equals(Contants.loginType)) {
						ACache.get(mContext).put(Contants.ACACHE_DRIVER, Contants.user);
					} else if ("4".equals(Contants.loginType)) {
						ACache.get(mContext).put(Contants.ACACHE_MONITORS, Contants.user);
					}
				}
				T.showShort(mContext, "修改成功,请用新密码登录");
				// Recovery just closes this screen. Change or reset opens login and finishes the
				// other activities tracked by AppManager, so the user must log in again.
				if (isGo) {
					finish();
				} else {
					GAcitvity.goLogin(mContext, true);
					finish();
					AppManager.getInstance().finishActivities();
				}

				break;
			case -1111:// 所有未知错误
				T.showShort(mContext, "未知错误");
				break;
			}
		}

	};

}
