/*
 * Confirmation screen after an evaluation, whose only action is a button that closes it.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;

/**
 * 加盟商--立即评价--评价成功页面
 */
public class FranchiseeEvaluationSuccessAvtivity extends BaseActivity {
	@ViewInject(R.id.btn_evaluation_success)
	private Button btn_evaluation_success;

	@Override
	protected String getPageTitle() {
		return "立即评价";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_evaluation_success;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		btn_evaluation_success.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever activity lies beneath this one in the back stack.
				finish();
			}
		});
	}
}
