/*
 * Lists help topics fetched through HttpTask and opens the chosen one in the detail screen. The
 * request for page "0" with size "100" is sent before the adapter exists; the adapter starts with
 * mList still null and receives the rows when mHandler gets message 1. Item clicks take the model
 * from the adapter and pass it to GAcitvity.goHelpDetails.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.HelpCenterAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.HelpCenterModel;
import com.alderia.unitedconstruction.utils.GAcitvity;

import java.util.List;

public class HelpCenterActivity extends BaseActivity implements
        View.OnClickListener {

	ListView lv_help_center;

	List<HelpCenterModel> mList;
	HelpCenterAdapter mHelpCenterAdapter;

	String page = "0";
	/**
	 * One request of up to 100 entries; no further page is ever requested.
	 */
	String pageSize = "100";

	@Override
	protected String getPageTitle() {
		return "帮助中心";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_help_center;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		lv_help_center = (ListView) findViewById(R.id.lv_help_center);

	}

	private void setView() {
	}

	private void init() {
		HttpTask.getHelpCenterList(mContext, mHandler, false, page, pageSize);
		mHelpCenterAdapter = new HelpCenterAdapter(mContext, mList);
		lv_help_center.setAdapter(mHelpCenterAdapter);
		lv_help_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HelpCenterModel mHelpCenterModel = (HelpCenterModel) mHelpCenterAdapter
						.getItem(position);
				GAcitvity.goHelpDetails(mContext, mHelpCenterModel);
			}
		});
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

			case 1:
				mList = (List) msg.obj;
				// Hands the reply to the existing adapter instead of creating a new one.
				mHelpCenterAdapter.set(mList);
				break;
			}
		}
	};
}
