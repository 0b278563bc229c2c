/*
 * Runs the driver home screen, which loads today's shift and sign record from the server, shows
 * them, and lets the driver sign in or out with machine run hours, a work type and the current
 * coordinates. initChild binds the views, and initData then starts the monthly schedule request,
 * fills the profile header and calls getDriverRentData. On success, getDriverRentData chains
 * getDriverSignStatus, and that call hands the record to setDriverSignData, which sets the panels,
 * the button label and the isSign flag. The isSign flag decides what the hours dialog's confirm
 * does: true opens the work-type dialog and then calls driverSign, while false checks the hours
 * and calls cancelSign. Coordinates come only from onLocation and are sent with each sign request,
 * and stored coordinates are turned back into text by getSignLocation.
 */
package com.alderia.unitedconstruction.activity.franchiseedriver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.ACache;
import com.sytetor.utils.DensityUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.activity.BaseActivity;
import com.alderia.unitedconstruction.activity.ProjectIntroductionActivity;
import com.alderia.unitedconstruction.activity.UnitedConstructionBaiduMapActivity;
import com.alderia.unitedconstruction.domain.DriverRentInfo;
import com.alderia.unitedconstruction.domain.DriverSignInfo;
import com.alderia.unitedconstruction.http.HttpUrl;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.http.WzhGson;
import com.alderia.unitedconstruction.model.LocationModel;
import com.alderia.unitedconstruction.model.NewMessageModel;
import com.alderia.unitedconstruction.model.SchedulingModel;
import com.alderia.unitedconstruction.utils.Arith;
import com.alderia.unitedconstruction.utils.BaiduMapLocationUtil;
import com.alderia.unitedconstruction.utils.CalendarDriverDialog;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.FratoryUtil;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.utils.WzhT;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机手首页：班次、签到与签退
 */
public class FranchiseeDriverMainActivity extends BaseActivity implements View.OnClickListener,
        BaiduMapLocationUtil.OnNotifyLocationListener {

    @ViewInject(R.id.tv_driver_name)
    private TextView tv_driver_name;
    @ViewInject(R.id.tv_driver_company)
    private TextView tv_driver_company;
    @ViewInject(R.id.iv_driver_avatar)
    private ImageView iv_driver_avatar;
    @ViewInject(R.id.tv_driver_address)
    private TextView tv_driver_address;
    @ViewInject(R.id.tv_driver_detail_shift)
    private TextView tv_driver_detail_shift;
    @ViewInject(R.id.tv_driver_detail_time)
    private TextView tv_driver_detail_time;
    @ViewInject(R.id.rl_driver_location)
    private RelativeLayout rl_driver_location;
    @ViewInject(R.id.iv_driver_check_setting)
    private ImageView iv_driver_check_setting;
    @ViewInject(R.id.iv_driver_msg)
    private ImageView iv_driver_msg;
    @ViewInject(R.id.tv_driver_check_project)
    private TextView tv_driver_check_project;
    @ViewInject(R.id.tv_driver_check_device)
    private TextView tv_driver_check_device;
    @ViewInject(R.id.iv_driver_check_camera)
    private ImageView iv_driver_check_camera;
    @ViewInject(R.id.ll_driver_today)
    private LinearLayout ll_driver_today;


    /**
     * 签到窗口
     */
    private LinearLayout ll_driver_sign;
    /**
     * Label of the sign button inside ic_driver_sign, kept in step with isSign: it reads 签到 when
     * the flag is true and 签退 when it is false.
     */
    private TextView tv_driver_sign;
    private TextView tv_driver_sign_time;
    private TextView tv_driver_sign_qd_time;
    private TextView tv_driver_sign_qd;
    private TextView tv_driver_sign_run_time;
    private TextView tv_driver_sign_address;
    private View view_driver_line;
    private TextView tv_driver_sign_qt_time;
    private TextView tv_driver_sign_qt;
    private TextView tv_driver_sign_run_time2;
    private TextView tv_driver_sign_address2;
    private View view_driver_line2;

    /**
     * Hours dialog, created once and reused; showSignDialog sets its layout again and looks up the
     * fields below on every show, so these references always point at the latest content.
     */
    private AlertDialog dialog;
    private Button btn_dialog_sign_cancel;
    private Button btn_dialog_sign_ok;
    private TextView tv_dialog_sign_device;
    /**
     * Still points at the hours field after the dialog is dismissed, because the work-type confirm
     * reads the sign-in hours from here; showSignDialog must therefore have run before the type
     * dialog's ok button is pressed.
     */
    private EditText et_dialog_sign_time;
    private AlertDialog typeDialog;
    private TextView tv_sign_type_work;
    private TextView tv_sign_type_dg;
    private TextView tv_sign_type_fix;
    private TextView tv_sign_type_by;
    /**
     * Code sent as signType on sign-in; the labels in setDriverSignData map 1 to 工作, 2 to 待工, 3 to
     * 维修 and 4 to 保养. The type dialog's ok button overwrites it and leaves the previous code if no
     * option is selected.
     */
    private String signType = "1"; //签到类型
    private Button btn_dialog_sign_type_cancel;
    private Button btn_dialog_sign_type_ok;
    /**
     * Defaults to false, so until a response arrives the button reads 签退. True means the next
     * press signs in and false means it signs out; it is set by the shift and status callbacks,
     * driverSign and setDriverSignData.
     */
    private boolean isSign; //标记是否签到

    @ViewInject(R.id.ic_driver_sign)
    private LinearLayout ic_driver_sign;
    /**
     * Injected from the same id as ic_driver_sign, then replaced in initView by the sign-out block
     * inside ic_driver_sign_status; hideSignCancel uses the replaced value, as does
     * ll_driver_sign_finish below.
     */
    @ViewInject(R.id.ic_driver_sign)
    private LinearLayout ll_driver_sign_qt;
    @ViewInject(R.id.ic_driver_sign)
    private LinearLayout ll_driver_sign_finish;
    @ViewInject(R.id.ic_driver_sign_status)
    private LinearLayout ic_driver_sign_status;

    /**
     * Replaced by the status and sign-in responses, but not by cancelSign, which parses into a
     * local variable; the camera button and the sign-out hour check both read it.
     */
    private DriverSignInfo driverSignInfo; //记录签到信息
    /**
     * Null means no shift was loaded; the temporary-sign button refuses to open while it is null,
     * and sign-in needs its id.
     */
    private DriverRentInfo driverRentInfo; //记录班次信息

    private ImageLoader imageLoader;
    private BaiduMapLocationUtil baiduMapLocationUtil;

    /**
     * Reset to the current time in initData and onResume before it is formatted for display.
     */
    private Date date;
    @ViewInject(R.id.img_msg_new_franchisee_home)
    private ImageView img_msg_new_franchisee_home;


    @Override
    protected String getPageTitle() {
        // No title is used, and initChild hides the bar as well.
        return null;
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_driver;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        // The page draws its own header, so the base activity's bar is hidden.
        bar.setVisibility(View.GONE);
        // Must run before initData, because initData calls imageLoader synchronously and the
        // request callbacks use the views that initView looks up from the included layouts.
        initView();
        initData();
        setListener();
    }


    /**
     * Filled only by onLocation and sent as the arrive or leave position; both at zero blocks
     * sign-in.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * Year-month key in yyyy-MM form for the monthly schedule request; onResume and onClick each
     * declare their own local time.
     */
    String time = "";

    /**
     * Null until message 5 arrives; the today row opens the calendar only when this list is
     * non-empty.
     */
    List<SchedulingModel> mStaticList;

    /* Handler: 5、保存当月班次列表 */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // Unchecked cast: the sender must put a List of SchedulingModel in msg.obj for
                    // what 5.
                    mStaticList = (List<SchedulingModel>) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };


    private void initData() {

        // Formats the value from Arith.getInTime with the pattern yyyy-MM to build the month key.
        time = Arith.getLongToString(Arith.getInTime(), "yyyy-MM");
        // mHandler is handed to this request; case 5 of the handler is where the month's list is
        // stored for chooseData.
        HttpTask.getDriverRentList(mContext, mHandler, false, Contants.user.getId(),
                Contants.user.getToken(), time);

        // The header is filled only when loginType is "3"; for any other value the name, company
        // and avatar keep whatever the layout shows.
        if ("3".equals(Contants.loginType)) {
            WzhL.e(Contants.user.toString());
            if (Contants.user.getAvatar() != null
                    && !TextUtils.isEmpty(Contants.user.getAvatar())) {
                // The avatar is loaded only for a non-empty value, while name and company are
                // cleared to "" when missing.
                imageLoader.displayImage(Contants.user.getAvatar(), iv_driver_avatar);
            }
            if (Contants.user.getTrueName() != null
                    && !TextUtils.isEmpty(Contants.user.getTrueName())) {
                tv_driver_name.setText(Contants.user.getTrueName());
            } else {
                tv_driver_name.setText("");
            }
            if (Contants.user.getProviderName() != null
                    && !TextUtils.isEmpty(Contants.user.getProviderName())) {
                tv_driver_company.setText("所属公司:" + Contants.user.getProviderName());
            } else {
                tv_driver_company.setText("");
            }
        }
        date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(date);
        // Shows the date as yyyy-MM-dd followed by three spaces and the weekday text from
        // FratoryUtil.getWeekDay.
        tv_driver_detail_time.setText(today + "   " + FratoryUtil.getWeekDay(date));

//        获取用户班次
        getDriverRentData();
    }

    /**
     * 获取用户班次
     */
    private void getDriverRentData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", Contants.user.getId());
        map.put("token", Contants.user.getToken());
        String url = HttpUrl.DRIVER_DRIVER_RENT;
        requestUrl(map, url, true, new OnInternetListener() {
            @Override
            public void onInternet(ResponseModel rm, String json) {
                String s = rm.getResponse().toString();
                // An empty body or the literal "0" means there is no shift today; for example, "0"
                // sets the label to 班次:无, hides both sign panels and sets isSign to true.
                if (!TextUtils.isEmpty(s) && !"0".equals(rm.getResponse().toString())) {
                    driverRentInfo = WzhGson.wzhfromJson(rm.getResponse().toString(),
                            DriverRentInfo.class);

                    // A parsed shift shows the sign button and fills the shift label, then fetches
                    // today's sign record so the button can switch to sign-out.
                    if (driverRentInfo != null) {
                        ll_driver_sign.setVisibility(View.VISIBLE);
                        setDriverRentData(driverRentInfo);
                        getDriverSignStatus();
                    }
                } else {
                    ic_driver_sign_status.setVisibility(View.GONE);
                    tv_driver_detail_shift.setText("班次:无");
                    ll_driver_sign.setVisibility(View.GONE);
                    isSign = true;
                }
            }


            @Override
            public void onInternetFail() {
                tv_driver_detail_shift.setText("班次:无");
                ic_driver_sign_status.setVisibility(View.GONE);
                ll_driver_sign.setVisibility(View.GONE);
                isSign = true;
            }
        });
    }

    /**
     * 获取司机签到今日的状态
     */
    private void getDriverSignStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("id", Contants.user.getId());
        map.put("token", Contants.user.getToken());
        String url = HttpUrl.DRIVER_SIGN_TODAY;
        requestUrl(map, url, false, new OnInternetListener() {
            @Override
            public void onInternet(ResponseModel rm, String json) {
                String s = rm.getResponse().toString();
                // Uses the same empty-or-"0" rule as the shift request; with no record the status
                // panel stays hidden and the next press signs in.
                if (!TextUtils.isEmpty(s) && !"0".equals(s)) {
                    driverSignInfo = WzhGson.wzhfromJson(s, DriverSignInfo.class);
                    if (driverSignInfo != null) {
                        setDriverSignData(driverSignInfo); //设置司机签到信息
                    } else {
                        ic_driver_sign_status.setVisibility(View.GONE);
                        isSign = true;
                    }
                } else {
                    ic_driver_sign_status.setVisibility(View.GONE);
                    isSign = true;
                }

                // Runs after every successful reply so the label matches the flag that was just
                // set.
                if (isSign)
                    tv_driver_sign.setText("签到");
                else
                    tv_driver_sign.setText("签退");
            }

            @Override
            public void onInternetFail() {

            }
        });
    }

    /**
     * 司机签到信息
     *
     * @param driverSignInfo
     */
    private void setDriverSignData(DriverSignInfo driverSignInfo) {
        // The status panel appears only once an arrive time exists.
        if (TextUtils.isEmpty(driverSignInfo.arriveTime)) {
            ic_driver_sign_status.setVisibility(View.GONE);
        } else {
            ic_driver_sign_status.setVisibility(View.VISIBLE);
        }

        String longitudeArrive = driverSignInfo.longitudeArrive;
        String latitudeArrive = driverSignInfo.latitudeArrive;
        String longitudeLeave = driverSignInfo.longitudeLeave;
        String latitudeLeave = driverSignInfo.latitudeLeave;

        // With an arrive time but no leave time, the sign-out half is hidden and only the arrive
        // address is resolved; with both times, both halves are shown and both addresses are
        // resolved. With no arrive time, neither step runs.
        if (!TextUtils.isEmpty(driverSignInfo.arriveTime)
                && TextUtils.isEmpty(driverSignInfo.leaveTime)) {
            // Passes true, which hides the divider, the sign-out block and the finish block.
            hideSignCancel(true);
            getSignLocation(longitudeArrive, latitudeArrive, true);
        } else if (!TextUtils.isEmpty(driverSignInfo.arriveTime)
                && !TextUtils.isEmpty(driverSignInfo.leaveTime)) {
            hideSignCancel(false);
            getSignLocation(longitudeArrive, latitudeArrive, true);
            getSignLocation(longitudeLeave, latitudeLeave, false);
        }

        // The three states set the button: signed in but not out gives 签退, not yet signed in gives
        // 签到, and a finished day hides the button entirely.
        if (!TextUtils.isEmpty(driverSignInfo.arriveTime) && TextUtils.isEmpty(driverSignInfo.leaveTime)) {
            isSign = false;
            tv_driver_sign.setText("签退");
            tv_driver_sign.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(driverSignInfo.arriveTime)) {
            isSign = true;
            tv_driver_sign.setText("签到");
            tv_driver_sign.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(driverSignInfo.arriveTime)
                && !TextUtils.isEmpty(driverSignInfo.leaveTime)) {
            ll_driver_sign.setVisibility(View.GONE);
        }


        // There is no default branch, so an unlisted code keeps the previous label, which is ""
        // the first time.
        switch (driverSignInfo.signType) {
            case "1":
                driverSignType = "工作";
                break;
            case "2":
                driverSignType = "待工";
                break;
            case "3":
                driverSignType = "维修";
                break;
            case "4":
                driverSignType = "保养";
                break;
        }

        tv_driver_sign_qd.setText("签到-" + driverSignType);
        // FratoryUtil.getTime formats the arrive time; the leave time is formatted only when one
        // exists, so the earlier text stays otherwise.
        tv_driver_sign_qd_time.setText(FratoryUtil.getTime(driverSignInfo.arriveTime));
        if (!TextUtils.isEmpty(driverSignInfo.leaveTime))
            tv_driver_sign_qt_time.setText(FratoryUtil.getTime(driverSignInfo.leaveTime));
        // Run hours are shown with an h suffix, for example workTimeStart 120.5 gives
        // 设备运行时间:120.5h; the sign-out line is filled even before sign-out.
        tv_driver_sign_run_time.setText("设备运行时间:" + driverSignInfo.workTimeStart + "h");
        tv_driver_sign_run_time2.setText("设备运行时间:" + driverSignInfo.workTimeEnd + "h");
    }

    /**
     * 是否隐藏签退部分信息
     *
     * @param isSign
     */
    private void hideSignCancel(boolean isSign) {
        // True hides the divider, the sign-out block and the finish block, and false shows all
        // three; the parameter is separate from the field isSign.
        view_driver_line.setVisibility(isSign ? View.GONE : View.VISIBLE);
        ll_driver_sign_qt.setVisibility(isSign ? View.GONE : View.VISIBLE);
        ll_driver_sign_finish.setVisibility(isSign ? View.GONE : View.VISIBLE);
    }

    /**
     * 填充司机班次信息
     *
     * @param driverRentInfo
     */
    private void setDriverRentData(DriverRentInfo driverRentInfo) {
        // Both shift times go through FratoryUtil.getTime before they are joined as start-end.
        String startTime = FratoryUtil.getTime(driverRentInfo.startTime);
        String endTime = FratoryUtil.getTime(driverRentInfo.endTime);
        /**
         * 判断是否是临时签到
         */
        if (FranchiseeDriverReportActivity.isTempSign) {
            // The static flag is consumed here, so only the first load after a temporary sign
            // shows 临时工程 and later loads show the regular shift times.
            FranchiseeDriverReportActivity.isTempSign = false;
            tv_driver_detail_shift.setText("临时工程");
        } else {
            tv_driver_detail_shift.setText("班次: " + startTime + "-" + endTime);
        }
    }

    private void initView() {
        // Must be set before initData, which uses it directly for the avatar.
        imageLoader = ImageLoader.getInstance();
        // These views live in the two included layouts, so they are looked up from ic_driver_sign
        // and ic_driver_sign_status rather than injected.
        ll_driver_sign = (LinearLayout) ic_driver_sign.findViewById(R.id.ll_driver_sign);
        tv_driver_sign = (TextView) ic_driver_sign.findViewById(R.id.tv_driver_sign);
        tv_driver_sign_time = (TextView) ic_driver_sign.findViewById(R.id.tv_driver_sign_time);
        tv_driver_sign_qd_time = (TextView) ic_driver_sign_status.findViewById(R.id.tv_driver_sign_qd_time);
        tv_driver_sign_qd = (TextView) ic_driver_sign_status.findViewById(R.id.tv_driver_sign_qd);
        tv_driver_sign_run_time = (TextView) ic_driver_sign_status.findViewById(R.id.tv_driver_sign_run_time);
        tv_driver_sign_address = (TextView) ic_driver_sign_status.findViewById(R.id.tv_driver_sign_address);
        view_driver_line = ic_driver_sign_status.findViewById(R.id.view_driver_line);
        tv_driver_sign_qt_time = (TextView) ic_driver_sign_status.findViewById(R.id.tv_driver_sign_qt_time);
        tv_driver_sign_qt = (TextView) ic_driver_sign_status.findViewById(R.id.tv_driver_sign_qt);
        tv_driver_sign_run_time2 = (TextView) ic_driver_sign_status.findViewById(R.id.tv_driver_sign_run_time2);
        tv_driver_sign_address2 = (TextView) ic_driver_sign_status.findViewById(R.id.tv_driver_sign_address2);
        view_driver_line2 = ic_driver_sign_status.findViewById(R.id.view_driver_line2);

        // Overwrites the value injected from the ic_driver_sign id with the views inside the
        // status layout.
        ll_driver_sign_qt = (LinearLayout) ic_driver_sign_status.findViewById(R.id.ll_driver_sign_qt);
        ll_driver_sign_finish = (LinearLayout) ic_driver_sign_status.findViewById(R.id.ll_driver_sign_finish);

        ll_driver_sign.setOnClickListener(this);
        // Both panels start hidden; the shift and status callbacks reveal them once data arrives.
        ic_driver_sign_status.setVisibility(View.GONE);
        ll_driver_sign.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new location helper is made on every resume, and registering this activity routes its
        // fixes to onLocation.
        baiduMapLocationUtil = new BaiduMapLocationUtil();
        baiduMapLocationUtil.setOnNotifyLocationListener(this);

        date = new Date();
        // The pattern hh uses a 12-hour clock, so 14:05 shows as 02:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
        String time = simpleDateFormat.format(date);
        tv_driver_sign_time.setText(time);

        // Re-applies the label from isSign when returning from another screen.
        if (isSign)
            tv_driver_sign.setText("签到");
        else
            tv_driver_sign.setText("签退");

        // After a temporary sign, the shift and record are reloaded; getDriverRentData also
        // requests the status on success, so the status request can run twice.
        if (FranchiseeDriverReportActivity.isTempSign) {
            getDriverRentData();
            getDriverSignStatus();
        }

        // The cached model holds "1" when an unseen message exists; the message button stores "-1"
        // to clear it.
        NewMessageModel model = (NewMessageModel) ACache.get(mContext).getAsObject(Contants.DriverNewMessage);
        if (model != null) {
            if ("1".equals(model.getMessage())) {
                img_msg_new_franchisee_home.setVisibility(View.VISIBLE);
            }
        }

        // Registered only once, because the null check skips later resumes; onDestroy unregisters
        // it and resets the field.
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.driver.home");
            registerReceiver(receiver, filter);
        }
    }

    private void setListener() {
        rl_driver_location.setOnClickListener(this);
        iv_driver_check_setting.setOnClickListener(this);
        iv_driver_msg.setOnClickListener(this);
        tv_driver_check_project.setOnClickListener(this);
        tv_driver_check_device.setOnClickListener(this);
        iv_driver_check_camera.setOnClickListener(this);
        ll_driver_today.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_driver_check_camera: //临时工程复位
                // A temporary sign needs a loaded shift and no arrive time yet; either failure
                // shows a toast and stops.
                if (driverRentInfo == null) {
                    WzhT.show("当期没有班次，无法进行临时签到");
                    return;
                } else {
                    if (driverSignInfo != null && !TextUtils.isEmpty(driverSignInfo.arriveTime)) {
                        WzhT.show("司机已经签到，无需再临时签到");
                        return;
                    }
                }
                startPager(FranchiseeDriverReportActivity.class);
                break;
            case R.id.tv_driver_check_project: //项目介绍
                startPager(ProjectIntroductionActivity.class);
                break;
            case R.id.tv_driver_check_device: //设备说明
                GAcitvity.goEquipmentDetails(mContext, Contants.user.getMachineId());
                break;
            case R.id.iv_driver_check_setting: //设置
                startPager(FranchiseeDriverReportSetting.class);
                break;
            case R.id.iv_driver_msg: //消息
                // Stores "-1" before opening messages, so later resumes do not show the dot again.
                NewMessageModel model = new NewMessageModel();
                model.setMessage("-1");
                ACache.get(mContext).put(Contants.DriverNewMessage, model);
                img_msg_new_franchisee_home.setVisibility(View.GONE);
                GAcitvity.goMessage(this);
                break;
            case R.id.rl_driver_location:
                Intent i = new Intent(this, UnitedConstructionBaiduMapActivity.class);
                // The result comes back through onActivityResult.
                startActivityForResult(i, 300);
                break;
            case R.id.ll_driver_today:
                // The calendar opens only after the month list has arrived through message 5.
                if (mStaticList != null && mStaticList.size() > 0) {
                    chooseData();
                } else {
                    WzhT.show("当前没有班次");
                }
                break;
            case R.id.btn_dialog_sign_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_dialog_sign_ok:
                // The hours must be non-empty and parse as a double; for example, "abc" fails with
                // 时间格式不正确 and the dialog stays open.
                String time = et_dialog_sign_time.getText().toString().trim();
                if (TextUtils.isEmpty(time)) {
                    WzhT.show("时间不能为空");
                    return;
                }
                try {
                    Double.parseDouble(time);
                } catch (NumberFormatException e) {
                    WzhT.show("时间格式不正确");
                    return;
                }
                dialog.dismiss();

                // When isSign is true, the sign-in continues in the work-type dialog; otherwise
                // the hours are checked against the sign-in reading.
                if (isSign) {
                    WzhL.e("签到");
                    showSignTypeDialog();
                } else {
                    WzhL.e("签退");
                    if (driverSignInfo != null) {
                        // Sign-out hours may not be lower than the sign-in hours; for example,
                        // sign-in at 120.5 and an entry of 118 is rejected, while 125 calls
                        // cancelSign. With no sign record loaded, nothing happens.
                        if (Double.parseDouble(time) < Double
                                .parseDouble(driverSignInfo.workTimeStart)) {
                            WzhT.show("签退的时间不能比签到的时间小");
                        } else {
                            cancelSign(time);
                        }
                    }
                }
                break;
            case R.id.tv_sign_type_work:
                // Each option selects itself and clears the other three, so at most one type is
                // selected.
                tv_sign_type_work.setSelected(true);
                tv_sign_type_dg.setSelected(false);
                tv_sign_type_by.setSelected(false);
                tv_sign_type_fix.setSelected(false);
                break;
            case R.id.tv_sign_type_dg:
                tv_sign_type_dg.setSelected(true);
                tv_sign_type_work.setSelected(false);
                tv_sign_type_by.setSelected(false);
                tv_sign_type_fix.setSelected(false);
                break;
            case R.id.tv_sign_type_fix:
                tv_sign_type_fix.setSelected(true);
                tv_sign_type_work.setSelected(false);
                tv_sign_type_dg.setSelected(false);
                tv_sign_type_by.setSelected(false);
                break;
            case R.id.tv_sign_type_by:
                tv_sign_type_by.setSelected(true);
                tv_sign_type_work.setSelected(false);
                tv_sign_type_dg.setSelected(false);
                tv_sign_type_fix.setSelected(false);
                break;
            case R.id.btn_dialog_sign_type_cancel:
                typeDialog.dismiss();
                break;
            case R.id.btn_dialog_sign_type_ok:
                // Maps the selected option to the code sent to the server; with none selected,
                // signType keeps its previous value.
                if (tv_sign_type_work.isSelected()) {
                    signType = "1";
                } else if (tv_sign_type_dg.isSelected()) {
                    signType = "2";
                } else if (tv_sign_type_fix.isSelected()) {
                    signType = "3";
                } else if (tv_sign_type_by.isSelected()) {
                    signType = "4";
                }
                WzhL.e("signType:" + signType);
                typeDialog.dismiss();

                if (mLongitude == 0 && mLatitude == 0) { // no location fix yet
                    WzhT.show("无法获取当前位置");
                } else {

                    // Sign-in is tied to the shift by its id, so a missing shift or a blank id
                    // stops here with a toast.
                    if (driverRentInfo != null && !TextUtils.isEmpty(driverRentInfo.id)) {
                        String workTime = et_dialog_sign_time.getText().toString().trim();
                        // Re-parsing normalises the text, so "12" is sent as "12.0".
                        workTime = "" + Double.parseDouble(workTime);
                        driverSign(signType, workTime, driverRentInfo.id); //司机签到
                    } else {
                        WzhT.show("今天没有班次，无法进行签到");
                    }
                }

                break;
            case R.id.ll_driver_sign:
                showSignDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 接收从百度地图传递过来的信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code 300 is checked, and the returned location model is only logged.
        if (data != null && resultCode == 300) {
            LocationModel locationModel = (LocationModel) data
                    .getSerializableExtra("locationModel");
            if (locationModel != null)
                WzhL.e(locationModel.toString());
        }
    }

    private void cancelSign(String time) {
        Map<String, String> map = new HashMap<>();
        map.put("id", Contants.user.getId());
        map.put("token", Contants.user.getToken());
        // Normalised the same way as on sign-in, so "8" is sent as "8.0".
        map.put("workTimeEnd", Double.parseDouble(time) + "");
        map.put("longitudeLeave", mLongitude + "");
        map.put("latitudeLeave", mLatitude + "");
        String url = HttpUrl.DRIVER_CANCEL_SIGN;
        requestUrl(map, url, true, new OnInternetListener() {
            @Override
            public void onInternet(ResponseModel rm, String json) {
                String s = rm.getResponse().toString();
                if (!TextUtils.isEmpty(s) && !"0".equals(s)) {
                    // This local variable hides the field, so the field keeps the earlier record
                    // and only the views are refreshed from the reply.
                    DriverSignInfo driverSignInfo = WzhGson.wzhfromJson(s, DriverSignInfo.class);
                    if (driverSignInfo != null) {
                        setDriverSignData(driverSignInfo);
                    }
                }
            }

            @Override
            public void onInternetFail() {

            }
        });
    }

    private void driverSign(String signType, String workTime, String rentId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", Contants.user.getId());
        map.put("token", Contants.user.getToken());
        map.put("signType", signType);
        // The hours and the last fix from onLocation are sent as the arrive values, and rentId
        // links the record to today's shift.
        map.put("workTimeStart", workTime + "");
        map.put("longitudeArrive", mLongitude + "");
        map.put("latitudeArrive", mLatitude + "");
        map.put("rentId", rentId);
        String url = HttpUrl.DRIVER_SIGN;

        requestUrl(map, url, true, new OnInternetListener() {
            @Override
            public void onInternet(ResponseModel rm, String json) {
                String s = rm.getResponse().toString();
                if (!TextUtils.isEmpty(s) && !"0".equals(s)) {
                    driverSignInfo = WzhGson.wzhfromJson(s, DriverSignInfo.class);
                    if (driverSignInfo != null) {
                        setDriverSignData(driverSignInfo);
                        // A parsed reply switches the button's meaning to sign-out; an empty, "0"
                        // or unparsable reply keeps it on sign-in.
                        isSign = false;
                    } else {
                        isSign = true;
                    }
                } else {
                    isSign = true;
                }
            }

            @Override
            public void onInternetFail() {

            }
        });

    }

    private void chooseData() {
        CalendarDriverDialog.InputListener inputListener = new CalendarDriverDialog.InputListener() {

            @Override
            public void change() {
                // Called when the calendar dialog closes, which undoes the dimming applied in
                // chooseData.
                backgroundAlpha(1f);
            }

        };

        CalendarDriverDialog mCalendarDialog = new CalendarDriverDialog(this, inputListener,
                mStaticList);
        mCalendarDialog.show();

        // Window settings are applied after show(); the size is derived from the screen width.
        Window window = mCalendarDialog.getWindow();
        //获得当前view所处的窗口
        window.setGravity(Gravity.CENTER); //设置对话框位置为屏幕居中
        window.setWindowAnimations(R.style.mystyle);  //设置窗口弹出动画
        window.getDecorView().setPadding(0, 0, 0, 0); //设置对话框四个边距为0
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = mCalendarDialog.getWindow().getAttributes();
        // For example, if 40dp converts to 120 px on a 1080 px wide screen, the dialog is 960 px
        // wide and floor(960 × 1.5) = 1440 px tall.
        int padding = DensityUtils.dp2px(mContext, 40);
        lp.width = (dm.widthPixels - padding); // 设置宽度
        lp.height = (int) Math.floor((dm.widthPixels - padding) * 1.5);
        mCalendarDialog.getWindow().setAttributes(lp);
        // Dims this activity's window while the calendar is open.
        backgroundAlpha(0.5f);
    }

    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of this activity's window; 0.5f dims it and 1f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void showSignDialog() {
        // The dialog object is kept, but its layout and view references are renewed on every call.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_sign, null);
        dialog.setView(layout);
        dialog.show();
        Window window = dialog.getWindow();
        // Sets the layout on the shown window, so the findViewById calls below find views of this
        // layout.
        window.setContentView(R.layout.dialog_sign);
        tv_dialog_sign_device = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_sign_device);
        et_dialog_sign_time = (EditText) dialog.getWindow().findViewById(R.id.et_dialog_sign_time);
        btn_dialog_sign_cancel = (Button) dialog.findViewById(R.id.btn_dialog_sign_cancel);
        btn_dialog_sign_ok = (Button) dialog.findViewById(R.id.btn_dialog_sign_ok);

        String machineName = Contants.user.getMachineName();
        // An empty machine name is shown as 空.
        if (TextUtils.isEmpty(machineName)) {
            tv_dialog_sign_device.setText("当前使用设备:空");
        } else {
            tv_dialog_sign_device.setText("当前使用设备:" + Contants.user.getMachineName());
        }
        btn_dialog_sign_cancel.setOnClickListener(this);
        btn_dialog_sign_ok.setOnClickListener(this);
    }

    @Override
    public void onLocation(BDLocation location) {
        // Shows the address text and stores the coordinates used by both sign requests and by the
        // zero check on sign-in.
        tv_driver_address.setText(location.getAddrStr());
        mLongitude = location.getLongitude();
        mLatitude = location.getLatitude();
    }

    /**
     * Display label for the record's sign type, filled by the switch in setDriverSignData and kept
     * between calls.
     */
    private String driverSignType = "";
    /**
     * Last address built by a reverse-geocode reply; it is shared by the arrive and leave lookups.
     */
    private String driverDetailAddress = "";

    /**
     * 获取当前地址信息
     *
     * @param longitudeArrive
     * @param latitudeArrive
     * @param isSign          判断是签到还是签退
     */
    private void getSignLocation(String longitudeArrive, String latitudeArrive, final boolean isSign) {
        // 定位到指定地点经纬度
        GeoCoder mSearch = GeoCoder.newInstance();
        // Both strings must parse as decimals; the LatLng takes latitude first, then longitude.
        LatLng ptCenter = new LatLng((Double.parseDouble(latitudeArrive)),
                (Double.parseDouble(longitudeArrive)));

        // 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A missing result or any error code only shows a toast, and the address view
                // keeps its text.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    WzhT.show("未能获取当前地址");
                    return;
                }


                ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                String city = addressDetail.city;
                String province = addressDetail.province;
                String district = addressDetail.district;
                String street = addressDetail.street;
                String streetNumber = addressDetail.streetNumber;

                // Joins the address parts with no separators, from province down to street number.
                driverDetailAddress = province + city + district + street + streetNumber;
                // This isSign is the parameter, not the field: true writes the arrive address and
                // false the leave address, falling back to the current-location text when the
                // joined address is empty.
                if (isSign) {
                    if (TextUtils.isEmpty(driverDetailAddress)) {
                        tv_driver_sign_address.setText(tv_driver_address.getText().toString());
                    } else {
                        tv_driver_sign_address.setText(driverDetailAddress);
                    }
                } else {
                    if (TextUtils.isEmpty(driverDetailAddress)) {
                        tv_driver_sign_address2.setText(tv_driver_address.getText().toString());
                    } else {
                        tv_driver_sign_address2.setText(driverDetailAddress);
                    }
                }

                WzhL.e("1:" + driverDetailAddress);
            }
        });

    }

    /**
     * 操作种类选择
     */
    private void showSignTypeDialog() {
        // Reused like the hours dialog, with its content and views set again on each show.
        if (typeDialog == null) {
            typeDialog = new AlertDialog.Builder(this).create();
        }

        typeDialog.show();

        Window window = typeDialog.getWindow();
        window.setContentView(R.layout.dialog_sign_type);
        tv_sign_type_work = (TextView) typeDialog.getWindow().findViewById(R.id.tv_sign_type_work);
        tv_sign_type_dg = (TextView) typeDialog.getWindow().findViewById(R.id.tv_sign_type_dg);
        tv_sign_type_fix = (TextView) typeDialog.getWindow().findViewById(R.id.tv_sign_type_fix);
        tv_sign_type_by = (TextView) typeDialog.getWindow().findViewById(R.id.tv_sign_type_by);
        btn_dialog_sign_type_cancel = (Button) typeDialog.getWindow().findViewById(R.id.btn_dialog_sign_type_cancel);
        btn_dialog_sign_type_ok = (Button) typeDialog.getWindow().findViewById(R.id.btn_dialog_sign_type_ok);

        // Work is preselected each time the dialog opens, so confirming without a choice sends
        // code 1.
        tv_sign_type_work.setSelected(true);
        tv_sign_type_work.setOnClickListener(this);
        tv_sign_type_dg.setOnClickListener(this);
        tv_sign_type_fix.setOnClickListener(this);
        tv_sign_type_by.setOnClickListener(this);
        btn_dialog_sign_type_ok.setOnClickListener(this);
        btn_dialog_sign_type_cancel.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is passed to DialogTip.QuitApp and reported as handled, so the default back action
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogTip.QuitApp(this);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the single registration in onResume; clearing the field lets a new instance
        // register again.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Created and registered in onResume, and cleared in onDestroy.
     */
    public MyBroadcastReceiver receiver;

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the action com.driver.home shows the new-message dot; the cached
            // flag is not changed here.
            img_msg_new_franchisee_home.setVisibility(View.VISIBLE);
        }
    }


}
