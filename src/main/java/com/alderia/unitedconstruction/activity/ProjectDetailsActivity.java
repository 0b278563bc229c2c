/*
 * Shows one project's menu, loaded by the id passed in the "data" extra, and sends each menu entry
 * to its own screen. Both init and the "com.project.details" broadcast call
 * HttpTask.getProjectDesc; mHandler's what 1 branch stores the reply in the shared
 * Contants.projectModel and sets the create entry, warning banner and completion label from it.
 * Every click except closing the banner and back checks that model first, because it may still be
 * null when no details reply has been stored. Supervisor-account and completion requests also
 * reply through mHandler, as what 2 and 5. Back, by key or by the ll_base_back button, clears
 * Contants.projectModel before finishing.
 */
package com.alderia.unitedconstruction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.SupervisorAccountModel;
import com.alderia.unitedconstruction.utils.Arith;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.GAcitvity;

public class ProjectDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	LinearLayout ll_project_introduce, ll_project_order, ll_project_equipment,
			ll_project_personnel, ll_project_communication, ll_project_create,
			ll_project_abnormal, ll_project_see;

	Button bt_project_complete;
	ImageView img_project_cancel;
	boolean isCreate = false;
	SupervisorAccountModel mSupervisorAccountModel;
	TextView tv_project_seel, tv_project_create, tv_project_complete_tip;
	/**
	 * Id read from the "data" extra in init; every later request on this screen sends it.
	 */
	String projectId = "";

	@Override
	protected String getPageTitle() {
		// The title comes from the "projectName" extra and falls back to a fixed label when that
		// is missing or empty.
		String title = getIntent().getStringExtra("projectName");
		if (TextUtils.isEmpty(title)) {
			title = "项目详情";
		}
		return title;
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_project_details;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {

		ll_project_introduce = (LinearLayout) findViewById(R.id.ll_project_introduce);
		ll_project_order = (LinearLayout) findViewById(R.id.ll_project_order);
		ll_project_equipment = (LinearLayout) findViewById(R.id.ll_project_equipment);
		ll_project_personnel = (LinearLayout) findViewById(R.id.ll_project_personnel);
		ll_project_communication = (LinearLayout) findViewById(R.id.ll_project_communication);
		ll_project_create = (LinearLayout) findViewById(R.id.ll_project_create);
		ll_project_abnormal = (LinearLayout) findViewById(R.id.ll_project_abnormal);
		ll_project_see = (LinearLayout) findViewById(R.id.ll_project_see);

		bt_project_complete = (Button) findViewById(R.id.bt_project_complete);

		img_project_cancel = (ImageView) findViewById(R.id.img_project_cancel);
		tv_project_seel = (TextView) findViewById(R.id.tv_project_seel);
		tv_project_create = (TextView) findViewById(R.id.tv_project_create);
		tv_project_complete_tip = (TextView) findViewById(R.id.tv_project_complete_tip);
	}

	private void setView() {
		ll_project_introduce.setOnClickListener(this);
		ll_project_order.setOnClickListener(this);
		ll_project_equipment.setOnClickListener(this);
		ll_project_personnel.setOnClickListener(this);
		ll_project_communication.setOnClickListener(this);
		ll_project_create.setOnClickListener(this);
		ll_project_see.setOnClickListener(this);

		bt_project_complete.setOnClickListener(this);

		img_project_cancel.setOnClickListener(this);

		tv_project_seel.setOnClickListener(this);
		topLeftImageView.setOnClickListener(this);

	}

	private void init() {
		// Only role "1" sees the supervisor entry, the complete button and its tip; every other
		// role has them hidden.
		if ("1".equals(Contants.loginType)) {
			ll_project_see.setVisibility(View.VISIBLE);
			bt_project_complete.setVisibility(View.VISIBLE);
			tv_project_complete_tip.setVisibility(View.VISIBLE);
		} else {
			ll_project_see.setVisibility(View.GONE);
			bt_project_complete.setVisibility(View.GONE);
			tv_project_complete_tip.setVisibility(View.GONE);
		}

		projectId = getIntent().getStringExtra("data");

		HttpTask.getProjectDesc(mContext, mHandler, false,
				Contants.user.getId(), Contants.user.getToken(),
				Contants.loginType, projectId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_project_seel:
			// Each menu entry below shows a toast and stops while Contants.projectModel is null.
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			GAcitvity.goWarning(mContext, Contants.projectModel.getId());
			break;
		case R.id.img_project_cancel:
			// This hides the warning banner only for now; the next details reply with isWarning
			// true shows it again.
			ll_project_abnormal.setVisibility(View.GONE);
			break;
		case R.id.ll_project_introduce:
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			GAcitvity.goProjectIntroduction(mContext);
			break;
		case R.id.ll_project_order:
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			GAcitvity.goFranchiseeOrder(mContext, Contants.projectModel, true);
			break;
		case R.id.ll_project_equipment:
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			GAcitvity.goProjectEquipment(mContext,Contants.projectModel);
			break;
		case R.id.ll_project_personnel:
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			GAcitvity.goStaffing(mContext, Contants.projectModel);
			break;
		case R.id.ll_project_communication:
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			GAcitvity.goStaffBook(mContext, Contants.projectModel);
			break;
		case R.id.ll_project_see:
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			// A finished project (isFinally "1") cannot open the supervisor account.
			if ("1".equals(Contants.projectModel.getIsFinally())) {
				T.showShort(mContext, "项目完成后，监督员账号失效");
				return;
			}
			// The view request goes out only when FastClick.isFastClick() returns true and a
			// supervisor already exists (seerId not null); otherwise the tap does nothing.
			if (FastClick.isFastClick())
				if (Contants.projectModel.getSeerId() != null)
					HttpTask.getProjectSeer(mContext, mHandler, false,
							Contants.user.getId(), Contants.user.getToken(),
							projectId);

			break;
		case R.id.ll_project_create:
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			// The create request is the mirror case and goes out only while no supervisor exists
			// (seerId null); after a what 2 reply this entry is hidden.
			if (FastClick.isFastClick())
				if (Contants.projectModel.getSeerId() == null)
					HttpTask.addProjectSeer(mContext, mHandler, false,
							Contants.user.getId(), Contants.user.getToken(),
							projectId);

			break;
		case R.id.bt_project_complete:
			if (Contants.projectModel == null) {
				T.showShort(mContext, "请检查网络后重新进入");
				return;
			}
			// Completion runs only for an unfinished project and only after the user confirms the
			// dialog; the confirmed callback sends updateProjectFinally for projectId.
			if ("1".equals(Contants.projectModel.getIsFinally())) {
				T.showShort(mContext, "项目已完成");
				return;
			}
			DialogTip.customlTip(mContext, 2, false,
					"项目完成后监督员账号将会失效，并且无法重新启动，请慎重操作。",
					new DialogTip.TipCallback() {

						@Override
						public void tipCallback(boolean onClick) {
							if (onClick) {
								HttpTask.updateProjectFinally(mContext,
										mHandler, false, Contants.user.getId(),
										Contants.user.getToken(), projectId);
							}
						}
					});
			break;
		case R.id.ll_base_back:
			// Clearing the shared model here and in onKeyDown means a later screen that reads it
			// hits its null check instead of seeing this project.
			Contants.projectModel = null;
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Contants.projectModel = null;
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered once per instance, and onDestroy unregisters it and clears
		// the field; each broadcast fetches the details again for projectId.
		if (receiver == null) {
			receiver = new MyBroastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.project.details");
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private MyBroastReceiver receiver;

	private class MyBroastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			HttpTask.getProjectDesc(mContext, mHandler, false, Contants.user.getId(),
					Contants.user.getToken(), Contants.loginType, projectId);
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Contants.projectModel = (ProjectModel) msg.obj;
				// Start and end dates are rewritten in place on the shared model from the
				// "yyyy-MM-dd HH:mm:ss" pattern to "yyyy-MM-dd", which drops the time; null dates
				// are left alone.
				if (Contants.projectModel.getStartDate() != null) {
					Contants.projectModel.setStartDate(Arith
							.getStringToString(
									Contants.projectModel.getStartDate(),
									"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
				}
				if (Contants.projectModel.getEndDate() != null) {
					Contants.projectModel.setEndDate(Arith.getStringToString(
							Contants.projectModel.getEndDate(),
							"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
				}

				// With no supervisor (seerId null) the create entry is shown; an existing
				// supervisor hides it.
				if (Contants.projectModel.getSeerId() == null) {
					isCreate = false;
					tv_project_create.setText("创建");
					ll_project_create.setVisibility(View.VISIBLE);
				} else {
					isCreate = true;
					ll_project_create.setVisibility(View.GONE);
				}

				if (Contants.projectModel.isWarning()) {
					ll_project_abnormal.setVisibility(View.VISIBLE);
				} else {
					ll_project_abnormal.setVisibility(View.GONE);
				}

				// Only isFinally "0" gives the confirm label; any other value, including null,
				// shows the finished label.
				if ("0".equals(Contants.projectModel.getIsFinally())) {
					bt_project_complete.setText("确认完成");
				} else {
					bt_project_complete.setText("项目已完成");
				}

				break;
			case 2:
				// what 2 carries a supervisor account: the create entry is hidden and the account
				// screen opens with the received model.
				isCreate = true;
				ll_project_create.setVisibility(View.GONE);
				tv_project_create.setText("查看");
				mSupervisorAccountModel = (SupervisorAccountModel) msg.obj;
				GAcitvity.goSupervisorAccount(mContext,
						mSupervisorAccountModel);
				break;
			case 5:
				// The completion reply changes only the button label and shows a toast;
				// Contants.projectModel keeps its isFinally value until the next details reply.
				bt_project_complete.setText("项目已完成");
				T.showShort(mContext, "项目已完成");
				break;
			}
		}
	};
}
