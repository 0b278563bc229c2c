/*
 * About-us screen. It fires two requests together, one for the introduction text and one for the
 * franchise phone. Each view is filled when its reply reaches the handler: what 1 sets the
 * introduction, what 2 the phone with a prefix.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;

/**
 * 关于我们：简介和加盟电话
 */
public class FranchiseeAboutLjActivity extends BaseActivity {

	@Override
	protected String getPageTitle() {
		return "关于我们";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_about_lj;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		HttpTask.getAboutUs(mContext, mHandler, false);
		HttpTask.getJoinPhone(mContext, mHandler, false);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies may come in either order. Other codes, including failures, leave the views
			// unchanged.
			switch (msg.what) {
			case 1:
				((TextView) findViewById(R.id.tv_about_lj_content)).setText((String) msg.obj);
				break;
			case 2:
				((TextView) findViewById(R.id.tv_about_lj_phone)).setText("加盟电话：" + msg.obj);
				break;
			}
		}
	};
}
