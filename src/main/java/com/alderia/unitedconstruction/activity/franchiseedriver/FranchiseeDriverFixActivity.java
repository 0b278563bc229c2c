/*
 * Collects a driver's fault report (time, fault name, description, severity level and location)
 * and posts it to HttpUrl.DRIVER_ADD_FAULT. Taps reach onClick, which opens a date-time picker or
 * the severity popup, or registers for a location that onLocation stores as address text and
 * coordinates. The submit button runs fixUpload, which checks the fields in order and sends them
 * with the user's token, id, machine id and project id. On success a confirmation label shows for
 * two seconds and then fades out.
 */
package com.alderia.unitedconstruction.activity.franchiseedriver;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.MyHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.activity.BaseActivity;
import com.alderia.unitedconstruction.utils.BaiduMapLocationUtil;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DateTimePickDialogUtil;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.utils.WzhT;
import com.alderia.unitedconstruction.view.WzhWaitDialog;
import com.alderia.unitedconstruction.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 驾驶员设备报修
 */
public class FranchiseeDriverFixActivity
        extends BaseActivity
        implements View.OnClickListener, BaiduMapLocationUtil.OnNotifyLocationListener {
    @ViewInject(R.id.iv_driver_fix_choose)
    private ImageView iv_driver_fix_choose;
    @ViewInject(R.id.tv_driver_fix_upload_success)
    private TextView tv_driver_fix_upload_success;
    @ViewInject(R.id.et_driver_fix_describe)
    private EditText et_driver_fix_describe;
    @ViewInject(R.id.tv_driver_fix_describe_num)
    private TextView tv_driver_fix_describe_num;
    @ViewInject(R.id.rl_driver_fix_choose)
    private RelativeLayout rl_driver_fix_choose;
    @ViewInject(R.id.iv_driver_fix_location)
    private ImageView iv_driver_fix_location;
    @ViewInject(R.id.tv_driver_fix_time)
    private TextView tv_driver_fix_time;
    @ViewInject(R.id.et_driver_fix_name)
    private EditText et_driver_fix_name;
    @ViewInject(R.id.tv_driver_fix_status)
    private TextView tv_driver_fix_status;
    @ViewInject(R.id.tv_driver_fix_address)
    private TextView tv_driver_fix_address;

    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    /**
     * True while the arrow is turned up (popup open); fixStatusChoose reads it to pick which
     * rotation to play.
     */
    private boolean isRotaDown;
    private PopupWindow pw;
    private TextView tv_pop_thin;
    private TextView tv_pop_middle;
    private TextView tv_pop_height;
    private String startDateTime;
    private WzhWaitDialog mDialog;
    /**
     * Set only by onLocation and sent as strings in the report; they stay 0.0 until a location
     * arrives.
     */
    private double longitude, latitude;
    private String level = "1";//故障级别，取值 1、2、3，对应弹窗中的三个选项
    /**
     * Maximum description length, used for the remaining-characters counter.
     */
    private int numTotal = 50;
    private AlphaAnimation alphaAnimation;

    @Override
    protected String getPageTitle() {
        return "设备报修";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_driver_fix;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Injection must run before setListener, because the @ViewInject fields are null until
        // then.
        ViewUtils.inject(this);
        setRightGrayText("提交");
        tv_right.setTextSize(16);
        setListener();
    }

    private void setListener() {
        ll_right.setOnClickListener(this);
        iv_driver_fix_location.setOnClickListener(this);
        iv_driver_fix_choose.setOnClickListener(this);
        tv_driver_fix_time.setOnClickListener(this);
        et_driver_fix_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 12 characters typed leaves 50 - 12 = 38 shown. Past 50 the negative
                // result is skipped, so the counter keeps its last value.
                int count = et_driver_fix_describe.getText().toString().length();
                int num = numTotal - count;
                if (num >= 0) {
                    tv_driver_fix_describe_num.setText(String.valueOf(num));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_driver_fix_time:
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "", true);
                dateTimePicKDialog.selectTimePicKDialog(tv_driver_fix_time);
                break;
            case R.id.iv_driver_fix_choose:
                fixStatusChoose();
                break;
            case R.id.iv_driver_fix_location:
                // The location arrives later through onLocation; this click only registers the
                // listener.
                BaiduMapLocationUtil baiduMapLocationUtil = new BaiduMapLocationUtil();
                baiduMapLocationUtil.setOnNotifyLocationListener(this);
                break;
            case R.id.tv_pop_thin:
                // Each popup option sets level 1, 2 or 3, copies its label into the status field
                // and closes the popup. Closing fires the dismiss listener, which turns the arrow
                // back down.
                level = "1";
                tv_driver_fix_status.setText(tv_pop_thin.getText().toString());
                pw.dismiss();
                break;
            case R.id.tv_pop_middle:
                level = "2";
                tv_driver_fix_status.setText(tv_pop_middle.getText().toString());
                pw.dismiss();
                break;
            case R.id.tv_pop_height:
                level = "3";
                tv_driver_fix_status.setText(tv_pop_height.getText().toString());
                pw.dismiss();
                break;
            case R.id.ll_right://报修
                fixUpload();
                break;
        }
    }

    private void fixStatusChoose() {
        // The arrow state toggles: if it is already up, turn it down; otherwise turn it up for the
        // opening popup.
        if (isRotaDown) {
            chooseRotaDown();
        } else {
            chooseRotaUp();
        }
        if (pw == null) {
            pw = new PopupWindow();
        }
        // The popup matches the row's width and drops below it. The content is inflated again on
        // every call, so the tv_pop_* fields always point at the visible options.
        pw.setWidth(rl_driver_fix_choose.getWidth());
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(this, R.layout.pop_fix_choose_status, null);
        tv_pop_thin = (TextView) view.findViewById(R.id.tv_pop_thin);
        tv_pop_middle = (TextView) view.findViewById(R.id.tv_pop_middle);
        tv_pop_height = (TextView) view.findViewById(R.id.tv_pop_height);
        tv_pop_thin.setOnClickListener(this);
        tv_pop_middle.setOnClickListener(this);
        tv_pop_height.setOnClickListener(this);
        pw.setContentView(view);
        pw.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        pw.setBackgroundDrawable(new PaintDrawable());
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(rl_driver_fix_choose);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chooseRotaDown();
            }
        });
    }

    private void chooseRotaUp() {
        // The pivot is the arrow's centre, computed from its size on first use and then cached
        // with the animation.
        if (rotateUpAnimation == null) {
            rotateUpAnimation = new RotateAnimation(0, 180,
                    iv_driver_fix_choose.getWidth() / 2, iv_driver_fix_choose.getHeight() / 2);
        }
        rotateUpAnimation.setDuration(500);
        // fillAfter holds the arrow at 180 degrees after the animation ends. The down animation
        // runs 180 to 360, so it starts where this one stopped.
        rotateUpAnimation.setFillAfter(true);
        iv_driver_fix_choose.startAnimation(rotateUpAnimation);
        isRotaDown = true;
    }

    private void chooseRotaDown() {
        if (rotateDownAnimation == null) {
            rotateDownAnimation = new RotateAnimation(180, 360,
                    iv_driver_fix_choose.getWidth() / 2, iv_driver_fix_choose.getHeight() / 2);
        }
        rotateDownAnimation.setDuration(500);
        rotateDownAnimation.setFillAfter(true);
        iv_driver_fix_choose.startAnimation(rotateDownAnimation);
        isRotaDown = false;
    }

    private void fixUpload() {
        // The time comes from the picker's text view and, unlike the typed fields, is not trimmed.
        final String fixTime = tv_driver_fix_time.getText().toString();
        final String fixName = et_driver_fix_name.getText().toString().trim();
        final String fixDescribe = et_driver_fix_describe.getText().toString().trim();
        final String address = tv_driver_fix_address.getText().toString().trim();
        final String projectId = Contants.user.getProjectId();
        // Checks run in this order, and the first empty value shows its toast and stops the
        // upload. Without a project id nothing is sent at all.
        if (TextUtils.isEmpty(projectId)) {
            WzhT.show("当前没有项目，不能进行报修");
            return;
        }
        if (TextUtils.isEmpty(fixTime)) {
            WzhT.show("请选择时间");
            return;
        }
        if (TextUtils.isEmpty(fixName)) {
            WzhT.show("请填写故障名称");
            return;
        }
        if (TextUtils.isEmpty(fixDescribe)) {
            WzhT.show("请填写故障描述");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            WzhT.show("请填写位置信息");
            return;
        }
        if (TextUtils.isEmpty(longitude + "") || TextUtils.isEmpty(latitude + "")) {
            WzhT.show("无法获取当前位置");
            return;
        }
        // The keys are sent exactly as written, since they are the form field names for
        // DRIVER_ADD_FAULT.
        Map map = new HashMap<>();
        map.put("token", Contants.user.getToken());
        map.put("id", Contants.user.getId());
        map.put("mechineId", Contants.user.getMachineId());
        map.put("projectId", projectId);
        map.put("title", fixName);
        map.put("content", fixDescribe);
        map.put("happenTime", fixTime);
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        map.put("level", level);
        WzhL.e("map:" + map.toString());
        if (mDialog == null) {
            mDialog = new WzhWaitDialog(this);
        }
        mDialog.showDialog();
        MyHttpUtils httpUtils = new MyHttpUtils(this);
        // The callback may not run on the UI thread, so view changes go through runOnUiThread. The
        // wait dialog is closed whatever the response.
        httpUtils.upComplaintsData(HttpUrl.DRIVER_ADD_FAULT, map, null, "", new MyHttpUtils.HttpCallback() {
            @Override
            public void over(final ResponseModel rm) {
                // A null response or null body closes the dialog without any message.
                if (rm != null && rm.getResponse() != null) {
                    if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUploadFinish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WzhT.show(rm.getMessage());
                            }
                        });
                    }
                }
                mDialog.disMiss();
            }
        }, false);
    }

    private void showUploadFinish() {
        tv_driver_fix_upload_success.setVisibility(View.VISIBLE);
        // Clearing pending runnables restarts the 2-second timer if another success arrives before
        // the label hides.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 2000 ms the label fades from opaque to transparent over 1000 ms and is set
                // GONE.
                if (alphaAnimation == null) {
                    alphaAnimation = new AlphaAnimation(1, 0);
                }
                alphaAnimation.setDuration(1000);
                tv_driver_fix_upload_success.startAnimation(alphaAnimation);
                tv_driver_fix_upload_success.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onLocation(BDLocation location) {
        // Each call overwrites the address text and the coordinates that fixUpload sends.
        tv_driver_fix_address.setText(location.getAddrStr());
        longitude = location.getLongitude();
        latitude = location.getLatitude();
    }

    /**
     * Used only by showUploadFinish; it is created with the activity and bound to the looper of
     * the thread that builds it.
     */
    private Handler handler = new Handler();
}
