/*
 * Machine entry application form. onClick checks the trimmed name and contact. It then opens a
 * progress dialog and submits both with the logged-in user's id and token. The handler closes that
 * dialog for any message, and only on what 1 does it confirm and finish.
 */
package com.alderia.unitedconstruction.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.sytetor.utils.DiaUts;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FastClick;

/**
 * 机械入驻申请
 */
public class EnterActivity extends BaseActivity implements View.OnClickListener {
	EditText et_enter_name;
	EditText et_enter_contact;
	ProgressDialog dialog;

	@Override
	protected String getPageTitle() {
		return "机械入驻";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_enter;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		et_enter_name = (EditText) findViewById(R.id.et_enter_name);
		et_enter_contact = (EditText) findViewById(R.id.et_enter_contact);
		findViewById(R.id.bt_enter_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = et_enter_name.getText().toString().trim();
		String contact = et_enter_contact.getText().toString().trim();
		if ("".equals(name)) {
			T.showShort(mContext, "请输入名称");
		} else if ("".equals(contact)) {
			T.showShort(mContext, "请输入联系方式");
		} else if (FastClick.isFastClick()) {
			dialog = DiaUts.getPd(mContext, "正在提交，请稍后...", true);
			// Contants.user must be non-null here, or reading its id throws a
			// NullPointerException.
			HttpTask.providerApply(mContext, mHandler, false, null, null, Contants.user.getId(),
					Contants.user.getToken(), name, contact);
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// dialog is still null if nothing was submitted. Codes other than 1 only close the
			// dialog and leave the form open for another try.
			if (dialog != null) {
				dialog.dismiss();
			}
			if (msg.what == 1) {
				T.showShort(mContext, "申请已提交");
				finish();
			}
		}
	};
}
