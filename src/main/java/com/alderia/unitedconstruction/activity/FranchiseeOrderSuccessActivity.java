/*
 * Shows a fixed confirmation that an order was accepted, with a single button that closes the
 * screen.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;

/**
 * 接单成功页面
 */
public class FranchiseeOrderSuccessActivity extends BaseActivity  {
	@ViewInject(R.id.btn_order_success)
	private Button btn_order_success;
	@Override
	protected String getPageTitle() {
		return "接单成功";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_order_success;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// Injection fills btn_order_success, so it has to run before initView attaches the
		// listener, or the field would still be null.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		btn_order_success.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
