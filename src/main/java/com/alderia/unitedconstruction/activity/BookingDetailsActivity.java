/*
 * Lets the user book a rental of the machine passed in the "model" extra, showing its name and
 * daily price and submitting an order through HttpTask. On start it requests the user's project
 * list and preselects the first project, or offers to create one when the list is empty. Rent and
 * return times come from date-time pickers, while the project and the invoice title come back from
 * other screens through onActivityResult. Network results arrive in mHandler keyed by msg.what. A
 * "com.project" broadcast, registered in onResume, reloads the project list behind a progress
 * dialog that the handler dismisses.
 */
package com.alderia.unitedconstruction.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.DiaUts;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DateTimePickDialogUtil;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.GAcitvity;

import java.util.List;

public class BookingDetailsActivity extends BaseActivity implements View.OnClickListener {
	ImageView img_booking_details_big, img_booking_agreed;
	TextView tv_booking_details_name, tv_booking_details_money,
			tv_booking_details_rent, tv_booking_details_also,
			tv_booking_project_name, tv_booking_invoice, tv_booking_agreed;
	LinearLayout ll_booking_details_money, ll_booking_details_rent,
			ll_booking_details_also, ll_booking_project_name,
			ll_booking_invoice;
	EditText et_booking_message;
	Button bt_booking_agreed_make;
	ProjectModel mProjectModel;
	RecommendedModel mRecommendedModel;
	/**
	 * Request codes that tell onActivityResult which screen is returning: the project picker or
	 * the invoice screen.
	 */
	private final int GET_PROJECT = 101;
	private final int GET_TITLE = 102;
	/**
	 * Starts true, so the contract box is ticked by default and the order button works until the
	 * user unticks it.
	 */
	boolean isAgreed = true;// 是否同意合同
	/**
	 * Never advanced in this class; every project fetch asks for page "0" with ten items.
	 */
	String page = "0";
	String pageSize = "10";
	/**
	 * Times are sent as the picker's label text, so whatever format the picker writes is what the
	 * order carries.
	 */
	String startDateTime = "";
	String endDateTime = "";
	String machineId = "";
	String projectId = "";
	/**
	 * Invoice title sent with the order; it stays empty until the invoice screen returns one.
	 */
	String paperTitle = "";
	String userMsg = "";
	/**
	 * Created only by the broadcast receiver, so it is still null on the first fetch and the
	 * handler checks for null before dismissing it.
	 */
	ProgressDialog mProgressDialog;
    /**
     * Only chooses which invoice label is shown; the order itself sends paperTitle.
     */
    boolean isOpen = false;// 是否开具发票

	@Override
	protected String getPageTitle() {
		return "预约详情";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_booking_details;
	}

	/**
	 * Views must be found before listeners are attached and before init writes text into them.
	 */
	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		img_booking_details_big = (ImageView) findViewById(R.id.img_booking_details_big);
		img_booking_agreed = (ImageView) findViewById(R.id.img_booking_agreed);
		tv_booking_details_name = (TextView) findViewById(R.id.tv_booking_details_name);
		tv_booking_details_money = (TextView) findViewById(R.id.tv_booking_details_money);
		tv_booking_details_rent = (TextView) findViewById(R.id.tv_booking_details_rent);
		tv_booking_details_also = (TextView) findViewById(R.id.tv_booking_details_also);
		tv_booking_project_name = (TextView) findViewById(R.id.tv_booking_project_name);
		tv_booking_invoice = (TextView) findViewById(R.id.tv_booking_invoice);
		tv_booking_agreed = (TextView) findViewById(R.id.tv_booking_agreed);
		ll_booking_details_money = (LinearLayout) findViewById(R.id.ll_booking_details_money);
		ll_booking_details_rent = (LinearLayout) findViewById(R.id.ll_booking_details_rent);
		ll_booking_details_also = (LinearLayout) findViewById(R.id.ll_booking_details_also);
		ll_booking_project_name = (LinearLayout) findViewById(R.id.ll_booking_project_name);
		ll_booking_invoice = (LinearLayout) findViewById(R.id.ll_booking_invoice);
		et_booking_message = (EditText) findViewById(R.id.et_booking_message);
		bt_booking_agreed_make = (Button) findViewById(R.id.bt_booking_agreed_make);
	}

	private void setView() {
		ll_booking_details_rent.setOnClickListener(this);
		ll_booking_details_also.setOnClickListener(this);
		ll_booking_project_name.setOnClickListener(this);
		ll_booking_invoice.setOnClickListener(this);
		img_booking_agreed.setOnClickListener(this);
		bt_booking_agreed_make.setOnClickListener(this);
		tv_booking_agreed.setOnClickListener(this);
	}

	/**
	 * Expects a serializable RecommendedModel under "model" and a logged-in Contants.user, because
	 * both are read here without checks.
	 */
	private void init() {
		mRecommendedModel = (RecommendedModel) getIntent().getSerializableExtra(
				"model");
		HttpTask.getProjectList(mContext, mHandler, false, Contants.user.getId(),
				Contants.user.getToken(), "1", page, pageSize);
		tv_booking_details_name.setText(mRecommendedModel.getMachineName());
		tv_booking_details_money.setText(mRecommendedModel.getPriceDay());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// While the label still shows the placeholder "请选择", the picker is seeded with the stored
		// startDateTime, which is initially ""; otherwise it is seeded with the time already
		// shown. The picker writes its choice back into the same TextView.
		case R.id.ll_booking_details_rent:
			if(!"请选择".equals(tv_booking_details_rent.getText().toString())){
				startDateTime = tv_booking_details_rent.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, startDateTime, false);
			dateTimePicKDialog.selectTimePicKDialog(tv_booking_details_rent);
			break;
		// Same flow as the rent time, but for the return time and endDateTime.
		case R.id.ll_booking_details_also:
			if(!"请选择".equals(tv_booking_details_also.getText().toString())){
				endDateTime = tv_booking_details_also.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					this, endDateTime, false);
			dateTimePicKDialog2.selectTimePicKDialog(tv_booking_details_also);
			break;
		// Passes the current project so the picker can mark it; the choice returns under
		// GET_PROJECT.
		case R.id.ll_booking_project_name:
			Intent intent = new Intent();
			intent.setClass(mContext, ProjectActivity.class);
			intent.putExtra("select", true);
			intent.putExtra("model", mProjectModel);
			startActivityForResult(intent, GET_PROJECT);
			break;
		// Sends "is" as false and the current title; the result returns under GET_TITLE.
		case R.id.ll_booking_invoice:
			Intent intent2 = new Intent();
			intent2.setClass(mContext, InvoiceInformationActivity.class);
			intent2.putExtra("is",false);
			intent2.putExtra("title",paperTitle);
			startActivityForResult(intent2, GET_TITLE);
			break;
		// Each tap flips the flag and swaps the checked and unchecked icons.
		case R.id.img_booking_agreed:
			if (isAgreed) {
				isAgreed = false;
				img_booking_agreed.setImageResource(R.drawable.weixuanzhong_icon);
			} else {
				isAgreed = true;
				img_booking_agreed.setImageResource(R.drawable.xuanzhong_icon);
			}
			break;
		case R.id.tv_booking_agreed:
			GAcitvity.goContract(mContext);
			break;
		// Checks run in this order: contract ticked, return time chosen, rent time chosen, project
		// present, then non-empty times. The first failure shows a toast and stops. The request is
		// sent only when FastClick.isFastClick() returns true, and its reply arrives as what 2.
		case R.id.bt_booking_agreed_make:
			if (isAgreed) { 
				machineId = mRecommendedModel.getId();
				if("请选择".equals(tv_booking_details_also.getText().toString())){
					T.showShort(mContext, "请选择还设备时间");
					return;
				}
				if("请选择".equals(tv_booking_details_rent.getText().toString())){
					T.showShort(mContext, "请选择租设备时间");
					return;
				}
				// Times are re-read from the labels here, so values stored by earlier picker taps
				// are overwritten by what is currently shown.
				startDateTime = tv_booking_details_rent.getText().toString();
				endDateTime = tv_booking_details_also.getText().toString();
				userMsg = et_booking_message.getText().toString();
				// A project counts as chosen only with a non-null, non-empty id; one preselected
				// from the initial fetch passes too.
				if (mProjectModel != null && mProjectModel.getId() != null
						&& !"".equals(mProjectModel.getId())) {
					projectId = mProjectModel.getId();
				} else {
					T.showShort(mContext, "请选择项目");
					return;
				}
				if ("".equals(startDateTime)) {
					T.showShort(mContext, "请选择租设备时间");
					return;
				}
				if ("".equals(endDateTime)) {
					T.showShort(mContext, "请选择还设备时间");
					return;
				}
			   if(FastClick.isFastClick()){
				   HttpTask.addOrder(mContext, mHandler, false, Contants.user.getId(),
			                Contants.user.getToken(), machineId, projectId, paperTitle,
			                userMsg, startDateTime, endDateTime);
			   }
			} else {
				T.showShort(mContext, "必须阅读并同意《联建设备预约合同》");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only when data is non-null and resultCode is 200; a back press without a result leaves
	 * the current selections unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == 200 && requestCode == GET_PROJECT) {
				mProjectModel = (ProjectModel) data
						.getSerializableExtra("model");
				tv_booking_project_name.setText(mProjectModel.getProjectName());
				L.i("mProjectModel=" + mProjectModel);
			}
			// The title is taken whether or not invoicing is on, so turning invoicing off can
			// still send a returned title.
			if (resultCode == 200 && requestCode == GET_TITLE) {
				isOpen = data
						.getBooleanExtra("is",false);
				if(isOpen){
					tv_booking_invoice.setText("开具发票");
				}else{
					tv_booking_invoice.setText("不开具发票");
				}
			paperTitle = data.getStringExtra("title");
				L.i("paperTitle=" + paperTitle + " " + isOpen);
			}
		}
	}

	/**
	 * what 1 carries the project list, and what 2 means the order was placed. Codes 1035 and 1021
	 * open the phone-binding and authentication screens instead.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				List<ProjectModel> mList = (List<ProjectModel>) msg.obj;
				// A non-empty list preselects its first entry, for example the first of three
				// projects. An empty list opens the create-project prompt.
				if (mList.size() > 0) {
					mProjectModel = mList.get(0);
					tv_booking_project_name
							.setText(mProjectModel.getProjectName());
				} else {
					DialogTip();
				}
				break;
			// Finishing after opening the success screen keeps this form out of the back stack.
			case 2:
				GAcitvity.goAppointmentSuccessful(mContext);
				finish();
				break;
			case 1035:
				GAcitvity.goBindingPhone(mContext);
				break;
			case 1021:
				GAcitvity.goAuthentication(mContext);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Cancel closes both the dialog and this activity, since no booking can be made without a
	 * project. Confirm opens the new-project screen and keeps this activity alive; the list is
	 * reloaded only when a "com.project" broadcast arrives.
	 */
	public void DialogTip() {
		final Dialog dlg = new Dialog(this, R.style.dialogTheme);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View window = inflater.inflate(R.layout.dialog_recommended, null);
		dlg.setContentView(window);
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		TextView tv_recommended_not = (TextView) window
				.findViewById(R.id.tv_recommended_not);
		TextView tv_recommended_yes = (TextView) window
				.findViewById(R.id.tv_recommended_yes);
		TextView tv_dialog_content = (TextView) window
				.findViewById(R.id.tv_dialog_content);
		tv_recommended_not.setText("取消");
		tv_recommended_yes.setText("确定");
		tv_dialog_content.setText("您还没有任何项目，不能预约设备，现在去新建一个吧！");
		tv_recommended_not.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dlg.cancel();
				finish();
			}
		});
		tv_recommended_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GAcitvity.goNewProject(mContext);
				dlg.cancel();
			}
		});
	}
	
    /**
     * The null check keeps repeated resumes from registering a second receiver. Registration lasts
     * through pauses until onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (receiver == null) {
            receiver = new MyBroastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.project");
            registerReceiver(receiver, filter);
        }
    }

    private MyBroastReceiver receiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Each broadcast shows a progress dialog, resets the page to "0" and fetches again, so the
     * handler's what-1 branch reselects the first project.
     */
    private class MyBroastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mProgressDialog = DiaUts.getPd(mContext, "正在获取项目，请稍后。。。",
                    true);
            page = "0";
            HttpTask.getProjectList(mContext, mHandler, false, Contants.user.getId(),
                    Contants.user.getToken(), "1", page, pageSize);
        }
    }
}
