/*
 * Shows one help entry passed as the "model" extra, using its title as the screen title and its
 * content as the body. The page title is empty because init overwrites topTitle with the entry's
 * title; the click listener and handler have no cases.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.HelpCenterModel;

public class HelpDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	TextView tv_help_center;

	HelpCenterModel mHelpCenterModel;

	@Override
	protected String getPageTitle() {
		return "";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_help_details;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		tv_help_center = (TextView) findViewById(R.id.tv_help_center);
	}

	private void setView() {
	}

	private void init() {
		// The extra is needed: its getters are called with no null check.
		mHelpCenterModel = (HelpCenterModel) getIntent().getSerializableExtra(
				"model");
		topTitle.setText(mHelpCenterModel.getTitle());
		tv_help_center.setText(mHelpCenterModel.getContent());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};
}
