/*
 * Form for adding a project contact with a name, a phone number and a job chosen from a drop-down
 * popup. On load it requests the job list, which arrives on mHandler as message 2 and fills the
 * popup's adapter. The popup is built only after the duty text has been laid out, because it
 * copies that view's width. The title-bar right button validates the fields and sends the add
 * request when no StaffBookModel was passed. A later message 1 sets Contants.uploadStaffbook and
 * closes the screen.
 */
package com.alderia.unitedconstruction.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytetor.utils.T;
import com.sytetor.utils.ZyjUts;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.DutyAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.JobModel;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.StaffBookModel;
import com.alderia.unitedconstruction.utils.Contants;

import java.util.List;

public class AddstaffBookActivity extends BaseActivity implements
		View.OnClickListener {

	EditText et_addstaff_name;
	EditText et_addstaff_phone;
	LinearLayout ll_addstaff_duty;
	TextView tv_addstaff_duty;

	ListView lv_search_popup;
	PopupWindow popupWindow;
	View popupwin;
	DutyAdapter mAdapter;// 列表适配器

	List<JobModel> mList;

	ProjectModel mProjectModel;
	StaffBookModel mStaffBookModel;

	/**
	 * Read from the inputs on submit.
	 */
	String name = "";
	String phone = "";
	/**
	 * Stays empty until a job is picked in the popup, and submission is refused while it is empty.
	 */
	String categoryId = "";

	@Override
	protected String getPageTitle() {
		return "新增人员";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_addstaff_book;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Closes only in add mode; with an edit model present, message 1 changes nothing.
				if (mStaffBookModel == null) {
					Contants.uploadStaffbook = true;
					finish();
				}
				break;
			case 2:
				// Replaces mList, so the popup's click check is bounded by the loaded job count.
				mList = (List<JobModel>) msg.obj;
				mAdapter.set(mList);
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		et_addstaff_name = (EditText) findViewById(R.id.et_addstaff_name);
		et_addstaff_phone = (EditText) findViewById(R.id.et_addstaff_phone);
		ll_addstaff_duty = (LinearLayout) findViewById(R.id.ll_addstaff_duty);
		tv_addstaff_duty = (TextView) findViewById(R.id.tv_addstaff_duty);
	}

	private void setView() {
		setRightGrayText("提交");
		ll_right.setOnClickListener(this);
		ll_addstaff_duty.setOnClickListener(this);
	}

	private void init() {
		mProjectModel = (ProjectModel) getIntent().getSerializableExtra(
				"project");
		mStaffBookModel = (StaffBookModel) getIntent().getSerializableExtra(
				"model");
		if (mStaffBookModel == null) {
			topTitle.setText("新建人员");
		} else {
			topTitle.setText("修改通讯录");
		}

		// The reply to this request is handled as message 2 in mHandler.
		HttpTask.getCategoryContactList(mContext, mHandler, false, "0", "20");

		// Posted so it runs after layout, when getWidth returns the measured width of the duty
		// text.
		tv_addstaff_duty.post(new Runnable() {
			public void run() {
				popupWindow(tv_addstaff_duty.getWidth());
			}
		});
	}

	public void popupWindow(int width) {

		popupwin = LayoutInflater.from(mContext).inflate(
				R.layout.item_search_popup, null);
		popupwin.setDrawingCacheEnabled(true);
		lv_search_popup = (ListView) popupwin
				.findViewById(R.id.lv_search_popup);
		// The popup is focusable (last argument true) and exactly as wide as the duty text; its
		// height wraps the list.
		popupWindow = new PopupWindow(popupwin, (int) (width * 1.0),
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(mContext
				.getResources().getColor(R.color.translucent)));

		mAdapter = new DutyAdapter(mContext, mList);
		lv_search_popup.setAdapter(mAdapter);
		lv_search_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Accepts only positions inside the loaded job list.
				if (position < mList.size()) {
					JobModel mJobModel = (JobModel) mAdapter.getItem(position);
					// The chosen id is what submission checks and sends; the name and the normal
					// text colour replace the placeholder.
					categoryId = mJobModel.getId();
					tv_addstaff_duty.setText(mJobModel.getName());
					tv_addstaff_duty.setTextColor(getResources().getColor(
							R.color.text_general));
					popupWindow.dismiss();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addstaff_duty:
			// Drops the popup directly below the duty text, and outside touches are enabled for
			// it.
			popupWindow.showAsDropDown(tv_addstaff_duty, 0, 0);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
			break;
		case R.id.ll_right:
			name = et_addstaff_name.getText().toString();
			phone = et_addstaff_phone.getText().toString();
			// Checks run in order and stop at the first failure: empty name, empty phone, phone
			// format via ZyjUts.isPhone, then missing job.
			if ("".equals(name)) {
				T.showShort(mContext, "请输入联系人姓名");
				return;
			}
			if ("".equals(phone)) {
				T.showShort(mContext, "请输入联系人手机号码");
				return;
			}
			if (!ZyjUts.isPhone(phone)) {
				T.showShort(mContext, "电话号码格式不正确");
				return;
			}
			if (categoryId == null || "".equals(categoryId)) {
				T.showShort(mContext, "请先选择联系人职务");
				return;
			}

			// Only the add path sends a request. The user id, token and login type come from
			// Contants, and the project id from the "project" extra.
			if (mStaffBookModel == null) {
				HttpTask.addProjectContact(mContext, mHandler, false,
						Contants.user.getId(), Contants.user.getToken(),
						Contants.loginType, mProjectModel.getId(), categoryId,
						name, phone);
			}
			break;
		default:
			break;
		}
	}

}
