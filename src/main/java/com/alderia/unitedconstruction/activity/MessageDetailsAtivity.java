/*
 * Shows one message's title, creation time and content, taken from the MessageModel passed in the
 * starting intent under the key "model".
 */
package com.alderia.unitedconstruction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.MessageModel;

public class MessageDetailsAtivity extends BaseActivity implements View.OnClickListener {

	TextView tv_message_details_title;
	TextView tv_message_details_time;
	TextView tv_message_details_content;

	// 数据
	MessageModel mMessageModel;

	@Override
	protected String getPageTitle() {
		return "消息详情";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_message_details;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// initView must run before init, because init writes into the text views it looks up.
		initView();
		setView();
		init();
	}

	private void initView() {
		tv_message_details_title = (TextView) findViewById(R.id.tv_message_details_title);
		tv_message_details_time = (TextView) findViewById(R.id.tv_message_details_time);
		tv_message_details_content = (TextView) findViewById(R.id.tv_message_details_content);
	}

	private void setView() {
	}

	private void init() {
		Intent intent = getIntent();
		// Callers must put a MessageModel under "model"; the three lines below read from it
		// directly.
		mMessageModel = (MessageModel) intent.getSerializableExtra("model");
		tv_message_details_title.setText(mMessageModel.getTitle());
		tv_message_details_time.setText(mMessageModel.getCreateDate());
		tv_message_details_content.setText(mMessageModel.getContent());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}

		}

	};

}
