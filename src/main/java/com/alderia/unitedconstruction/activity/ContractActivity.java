/*
 * Lease contract screen. On creation it shows the loading state and requests the contract. The
 * handler fills the title and content views from a ContractModel on what 1. On what -1111 it shows
 * the failure view with a retry that repeats the request.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.ContractModel;

/**
 * 租赁合同
 */
public class ContractActivity extends BaseActivity {

	@Override
	protected String getPageTitle() {
		return "租赁合同";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_contract;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		load();
	}

	private void load() {
		onLoading();
		HttpTask.getContractList(mContext, mHandler, false);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj must be a ContractModel for code 1, or this cast throws.
				ContractModel model = (ContractModel) msg.obj;
				((TextView) findViewById(R.id.tv_contract_title)).setText(model.getTitle());
				((TextView) findViewById(R.id.tv_contract_content)).setText(model.getContent());
				onLoaded();
				break;
			case -1111:
				// The retry listener calls load() again, which re-enters the loading state before
				// requesting.
				onLoadFailed(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load();
					}
				}, null);
				break;
			}
		}
	};
}
