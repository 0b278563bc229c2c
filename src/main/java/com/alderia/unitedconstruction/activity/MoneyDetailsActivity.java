/*
 * Fee detail screen that puts the intent's string extra "feeDetail" into one text view; a missing
 * extra hands the view null.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;

/**
 * 费用明细：显示传入的文本
 */
public class MoneyDetailsActivity extends BaseActivity {

	@Override
	protected String getPageTitle() {
		return "费用明细";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_money_details;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.tv_money_details)).setText(getIntent().getStringExtra("feeDetail"));
	}
}
