/*
 * Order detail screen whose actions depend on Contants.loginType ("1" sets isUser, "2" sets
 * isProvider). It takes the OrderModel from the intent extra "model", reloads the order by its id,
 * and show() maps progressStatus to a status text and to the buttons that are visible. A user
 * cancel goes through HttpTask and handler code 2. A provider's accept, cancel and return go
 * through requestUrl in provider(). Both paths end in done(), which stores the new status, shows a
 * tip and closes. Evaluate and complain open other screens.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sytetor.model.ResponseModel;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.http.HttpUrl;
import com.alderia.unitedconstruction.model.OrderModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情：用户取消、评价、投诉；加盟商接单、取消、确认退还、评价
 */
public class FranchiseeOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	OrderModel mOrderModel;
	String orderId;
	boolean isUser, isProvider;

	@Override
	protected String getPageTitle() {
		return "订单详情";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_franchisee_order_detail;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// The extra must be present. mOrderModel is later replaced by the loaded order, but
		// orderId keeps the id taken here.
		mOrderModel = (OrderModel) getIntent().getSerializableExtra("model");
		orderId = mOrderModel.getId();
		isUser = "1".equals(Contants.loginType);
		isProvider = "2".equals(Contants.loginType);
		// All five buttons share this listener; show() decides which of them can be seen.
		int[] ids = {R.id.bt_order_detail_accept, R.id.bt_order_detail_cancel, R.id.bt_order_detail_return,
				R.id.bt_order_detail_evaluate, R.id.bt_order_detail_complain};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		load();
	}

	private void load() {
		onLoading();
		HttpTask.getOrderDesc(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
				Contants.loginType, orderId);
	}

	private void show() {
		String status = mOrderModel.getProgressStatus();
		String text = "";
		// Mapping: -1 cancelled, 1 waiting, 2 booked, 3 closed, 4 finished (shown closed once
		// commented), 5 evaluated. Any other value leaves the text empty.
		if ("-1".equals(status)) {
			text = "订单已取消";
		} else if ("1".equals(status)) {
			text = isProvider ? "待接单" : "等待接单";
		} else if ("2".equals(status)) {
			text = "成功预约";
		} else if ("3".equals(status)) {
			text = "已关闭";
		} else if ("4".equals(status)) {
			text = mOrderModel.isComment() ? "已关闭" : "已完成，可评价";
		} else if ("5".equals(status)) {
			text = "已评价";
		}
		// With no machine, the name and price views keep whatever text the layout gives them.
		if (mOrderModel.getMachine() != null) {
			setText(R.id.tv_order_detail_name, "设备：" + mOrderModel.getMachine().getMachineName());
			setText(R.id.tv_order_detail_price, "价格：" + mOrderModel.getMachine().getPriceBuy());
		}
		setText(R.id.tv_order_detail_time, "下单时间：" + mOrderModel.getCreateDate());
		setText(R.id.tv_order_detail_status, "状态：" + text);
		// Example: a provider on status "1" sees accept and cancel. A user on "4" without a
		// comment sees only evaluate, plus complain.
		visible(R.id.bt_order_detail_accept, isProvider && "1".equals(status));
		visible(R.id.bt_order_detail_cancel, (isUser || isProvider) && "1".equals(status));
		visible(R.id.bt_order_detail_return, isProvider && "2".equals(status));
		visible(R.id.bt_order_detail_evaluate, (isUser || isProvider) && "4".equals(status) && !mOrderModel.isComment());
		// Complain is hidden only for login type "3", whatever the status.
		visible(R.id.bt_order_detail_complain, !"3".equals(Contants.loginType));
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private void visible(int id, boolean show) {
		findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 状态已变：告诉订单列表新状态并关闭 */
	private void done(String status, String tip) {
		Contants.uploadOrderStatic = status;
		T.showShort(mContext, tip);
		finish();
	}

	/**
	 * Posts token, user id and orderId to url with a dialog. On success, status "2" also opens the
	 * success screen before done() closes this one. A failure changes nothing.
	 */
	private void provider(String url, final String status, final String tip) {
		Map map = new HashMap<>();
		map.put("token", Contants.user.getToken());
		map.put("id", Contants.user.getId());
		map.put("orderId", orderId);
		requestUrl(map, url, true, new OnInternetListener() {
			@Override
			public void onInternet(ResponseModel rm, String json) {
				if ("2".equals(status)) {
					startPager(FranchiseeOrderSuccessActivity.class);
				}
				done(status, tip);
			}

			@Override
			public void onInternetFail() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_order_detail_accept:
			provider(HttpUrl.FRANCHISEE_ACCEPT_ORDER, "2", "接单成功");
			break;
		case R.id.bt_order_detail_cancel:
			// Cancel is shown only to users and providers, so the else branch is the provider
			// path.
			if (isUser) {
				HttpTask.cancelOrderUser(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), orderId);
			} else {
				provider(HttpUrl.FRANCHISEE_CANCEL_ORDER, "3", "订单已取消");
			}
			break;
		case R.id.bt_order_detail_return:
			provider(HttpUrl.FRANCHISEE_RETURN_DEVICE, "4", "已确认退还");
			break;
		case R.id.bt_order_detail_evaluate:
			GAcitvity.goFranchiseeOrderDetailEvaluation(mContext, mOrderModel);
			finish();
			break;
		case R.id.bt_order_detail_complain:
			GAcitvity.goComplaints(mContext, orderId);
			break;
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mOrderModel = (OrderModel) msg.obj;
				show();
				onLoaded();
				break;
			case 2:
				// Code 2 is the reply to a user cancel, which moves the order to status -1.
				done("-1", "订单已取消");
				break;
			case -1111:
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
