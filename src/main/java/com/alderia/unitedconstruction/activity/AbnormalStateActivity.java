/*
 * Shows a machine's exception messages in a pull-to-refresh list. The first list comes from the
 * MachineExceptionStatusModel passed in the launching Intent under "model". Each pull asks
 * HttpTask for fresh status for the equipment id passed under "id". Replies arrive on mHandler,
 * which either shows the list with the new messages or hides it and shows the empty text. init
 * must run after initView, because it attaches listeners and the adapter to the views that
 * initView looks up.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.AbnormalStateAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.MachineExceptionStatusModel;

import java.util.List;

public class AbnormalStateActivity extends BaseActivity implements View.OnClickListener {

	SwipeRefreshLayout srf_swipe_abnormal;
	ListView lv_abnormal;
	TextView tv_abnormal_null;

	AbnormalStateAdapter mAbnormalStateAdapter;
	MachineExceptionStatusModel mMachineExceptionStatusModel;
	List<String> mList;
	/**
	 * Overwritten in init from the Intent key "id", then sent with every refresh request.
	 */
	String equipmentId = "";

	@Override
	protected String getPageTitle() {
		return "设备异常信息";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_abnormal_state;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only stops the refresh spinner; the message carries nothing else that is read.
			case -1111:
				srf_swipe_abnormal.setRefreshing(false);
				break;
			// msg.obj holds the new MachineExceptionStatusModel, which replaces the one that came
			// from the Intent.
			case 700:
				srf_swipe_abnormal.setRefreshing(false);
				mMachineExceptionStatusModel = (MachineExceptionStatusModel) msg.obj;
				mList = mMachineExceptionStatusModel.getMessageList();
				// A null or empty message list hides the whole swipe layout and shows the
				// empty-state text instead.
				if (mList == null || mList.size() == 0) {
					srf_swipe_abnormal.setVisibility(View.GONE);
					tv_abnormal_null.setVisibility(View.VISIBLE);
				} else {
					srf_swipe_abnormal.setVisibility(View.VISIBLE);
					tv_abnormal_null.setVisibility(View.GONE);
					mAbnormalStateAdapter.set(mList);
				}
				break;

			default:
				break;
			}
		}

	};

	private void initView() {
		srf_swipe_abnormal = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_abnormal);
		lv_abnormal = (ListView) findViewById(R.id.lv_abnormal);
		tv_abnormal_null = (TextView) findViewById(R.id.tv_abnormal_null);
	}

	private void setView() {
		setOnlyBack();
	}

	private void init() {
		srf_swipe_abnormal.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				srf_swipe_abnormal.setRefreshing(true);
				HttpTask.getMachineExceptionStatus(mContext, mHandler, false,
						equipmentId);
			}
		});

		// The Intent must carry a "model" extra, because getMessageList is called on it two lines
		// below.
		mMachineExceptionStatusModel = (MachineExceptionStatusModel) getIntent()
				.getSerializableExtra("model");
		equipmentId = getIntent().getStringExtra("id");

		mList = mMachineExceptionStatusModel.getMessageList();

		// The adapter is built once here; later refreshes pass new lists through set instead of
		// building a new adapter.
		mAbnormalStateAdapter = new AbnormalStateAdapter(mContext, mList);
		lv_abnormal.setAdapter(mAbnormalStateAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
