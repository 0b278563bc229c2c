/*
 * Lets a logged-in user send free-text feedback: the title bar's right-hand text becomes a submit
 * action that sends the text with the user id and login type. The screen closes once the server
 * reports success.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.sytetor.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.Contants;

public class FranchiseeAdviceActivity extends BaseActivity {
	@ViewInject(R.id.et_franchisee_mine_advice)
	private EditText et_franchisee_mine_advice;
	String content = "";

	@Override
	protected String getPageTitle() {
		return "意见反馈";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_mine_advice;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// Injection must run first so that et_franchisee_mine_advice is bound before initView uses
		// it, and setRightText prepares the right-side title view that initView labels.
		ViewUtils.inject(this);
		setRightText();
		initView();
	}

	private void initView() {
		tv_right.setText("提交");
		tv_right.setTextColor(getResources().getColor(R.color.title_black));
		et_franchisee_mine_advice.setHint("写下你对本公司的意见，我们将及时处理");
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				content = et_franchisee_mine_advice.getText().toString();
				// Only an empty string is rejected; whitespace-only text is sent as is.
				if ("".equals(content)) {
					T.showShort(mContext, "请写下您要反馈的意见");
				} else {
					HttpTask.addIdea(mContext, mHandler, false, Contants.user.getId(), Contants.loginType, content);
				}
			}
		});
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is the success result of addIdea. Any other code is ignored and leaves the
			// form open.
			case 1:// 意见反馈
				T.showLong(mContext, "反馈成功");
				finish();
				break;
			default:
				break;
			}
		}
	};

}
