/*
 * Order page titled "订单" that inflates activity_order, with the back control removed and an add
 * icon in the right header area.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alderia.unitedconstruction.R;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Its handleMessage has no cases, so every message is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	@Override
	protected String getPageTitle() {
		return "订单";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_order;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {

	}

	private void setView() {
		setNotBack();
		img_base_right.setImageResource(R.drawable.tianjia_icon);
		ll_right.setOnClickListener(this);
	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		// The click handler reads the clicked view's id and takes no other action.
		v.getId();
	}

}
