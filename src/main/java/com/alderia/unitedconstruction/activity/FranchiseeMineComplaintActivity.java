/*
 * Sends the complaint text typed by the user to the server and closes the screen once the reply
 * reports success. It reuses the advice layout, turns the title bar's right control into a submit
 * button, and posts the current user's id and token with the trimmed text to
 * HttpUrl.FRANCHISEE_ADD_REPORT.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sytetor.model.ResponseModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.WzhT;
import com.alderia.unitedconstruction.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 高管投诉
 */
public class FranchiseeMineComplaintActivity extends BaseActivity {
	@ViewInject(R.id.et_franchisee_mine_advice)
	private EditText et_franchisee_mine_advice;

	 
	@Override
	protected String getPageTitle() {
		return "高管投诉";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_mine_advice;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		// Runs before initView, which relabels tv_right and attaches the submit listener to
		// ll_right.
		setRightText();
		initView();
	}

	private void initView() {
		tv_right.setText("提交");
		tv_right.setTextColor(getResources().getColor(R.color.title_black));
		ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadAdvice();

			}
		});
	}

	private void uploadAdvice() {
		// Trimmed first, so text made only of spaces counts as empty and is rejected without a
		// request.
		String content = et_franchisee_mine_advice.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			WzhT.show("填写的内容不能为空");
		}else{
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("id", Contants.user.getId());
			map.put("token", Contants.user.getToken());
			map.put("content", content);
			requestUrl(map, HttpUrl.FRANCHISEE_ADD_REPORT, true, new OnInternetListener() {
				
				// A failed request does nothing here; the screen stays open with the text kept.
				@Override
				public void onInternetFail() {
					
				}
				
				@Override
				public void onInternet(ResponseModel rm, String json) {
					// Only the response "0" shows the success toast and closes; any other value
					// leaves the screen open with no message.
					if("0".equals(rm.getResponse().toString())){
						WzhT.show("投诉成功");
						
						finish();
					}
				}
			});
		}
	}



}
