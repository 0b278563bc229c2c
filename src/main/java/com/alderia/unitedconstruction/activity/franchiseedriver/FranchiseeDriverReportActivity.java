/*
 * Lets a driver file a timed sign-in report made of a sign-in type, a numeric run time, the
 * current location and up to nine photos, all sent in one multipart upload. Location fixes arrive
 * through onLocation and are kept in longitude and latitude. Photo paths build up in imgPaths,
 * which the grid adapter shows and the upload sends. The sign button opens a type dialog whose
 * views are looked up each time it is shown, and confirming it runs reportSign, which checks the
 * input, posts it and, on success, sets the static isTempSign flag and closes the screen. Adding
 * photos passes a camera and storage permission check before the picker opens, and picker and
 * pager results come back through onActivityResult, told apart by request code.
 */
package com.alderia.unitedconstruction.activity.franchiseedriver;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.L;
import com.sytetor.utils.MyHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.activity.BaseActivity;
import com.alderia.unitedconstruction.activity.UnitedConstructionBaiduMapActivity;
import com.alderia.unitedconstruction.adapter.GridSelectedAdapter;
import com.alderia.unitedconstruction.utils.BaiduMapLocationUtil;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.utils.WzhT;
import com.alderia.unitedconstruction.view.OnImgClickListener;
import com.alderia.unitedconstruction.view.WzhWaitDialog;
import com.alderia.unitedconstruction.http.HttpUrl;

import io.github.wangeason.multiphotopicker.PhotoPagerActivity;
import io.github.wangeason.multiphotopicker.utils.PhotoPickerIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acting as its own OnClickListener lets one onClick serve both the page's views and the sign-type
 * dialog's views, so every id in both layouts must stay distinct.
 */
public class FranchiseeDriverReportActivity extends BaseActivity implements View.OnClickListener, BaiduMapLocationUtil.OnNotifyLocationListener {
    @ViewInject(R.id.tv_driver_report_address)
    private TextView tv_driver_report_address;
    @ViewInject(R.id.btn_driver_report_sign)
    private Button btn_driver_report_sign;
    @ViewInject(R.id.et_driver_report_time)
    private EditText et_driver_report_time;
    @ViewInject(R.id.rl_driver_report_location)
    private RelativeLayout rl_driver_report_location;
    /**
     * Only onLocation writes these; until the first fix both keep the field default of 0.0, which
     * reportSign treats as no location.
     */
    private double longitude;
    private double latitude;
    /**
     * Created on the first submit and reused for later ones; the upload callback hides it.
     */
    private WzhWaitDialog dialog;
    /**
     * Built once in showSignTypeDialog and kept, but its content view and child views are replaced
     * on every show.
     */
    private AlertDialog sighTypeDialogu;
    /**
     * These six fields are null until showSignTypeDialog first runs, so the dialog cases in
     * onClick and the reads in reportSign depend on the dialog having been shown.
     */
    private TextView tv_sign_type_work;
    private TextView tv_sign_type_dg;
    private TextView tv_sign_type_fix;
    private TextView tv_sign_type_by;
    private Button btn_dialog_sign_type_cancel;
    private Button btn_dialog_sign_type_ok;
    /**
     * Static, so it outlives this activity; in this file it is only ever set to true, after a
     * successful sign-in.
     */
    public static boolean isTempSign = false;

    /**
     * Closes the screen whatever value the tip dialog passes in.
     */
    DialogTip.TipCallback tipCallback = new DialogTip.TipCallback() {
        @Override
        public void tipCallback(boolean onClick) {
            finish();
        }
    };

    @Override
    protected String getPageTitle() {
        return "报备";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_driver_report;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Injection has to come first, because initView and setListener use the annotated fields.
        ViewUtils.inject(this);
        initView();
        setListener();
    }

    //***************一区变量***********************


    @ViewInject(R.id.iv_driver_report_take_photo)
    private ImageView iv_driver_report_take_photo;
    @ViewInject(R.id.ll_driver_report_photo)
    private LinearLayout ll_driver_report_photo;
    @ViewInject(R.id.rv_complaints)
    RecyclerView rv_complaints;            // 投诉照片

    private GridSelectedAdapter gridSelectedAdapter;
    private MenuItem menuItemCamera;
    public static final int MY_REQUEST_CODE = 5;
    private static final int MODIFY_CHOOSE = 1;     // 图片浏览
    private static final int ADD_CHOOSE = 2;   // 照片添加

    boolean isCameraOn = true;
    // 单选多选
    boolean isMulti = false;
    private static final int MAX_PIC_NUM = 9;

    private ArrayList<String> imgPaths = new ArrayList<>();

    private void initView() {
        // The helper is held only in this local; fixes reach this activity through onLocation.
        BaiduMapLocationUtil baiduMapLocationUtil = new BaiduMapLocationUtil();
        baiduMapLocationUtil.setOnNotifyLocationListener(this);


        initOne();   // 第一区初始化
    }

    // ==================================  一区 ==========================
    private void initOne() {
        // 拍照
        gridSelectedAdapter = new GridSelectedAdapter(this, imgPaths, MAX_PIC_NUM);
        // A position below imgPaths.size() is an existing photo and opens the pager; any later
        // position is treated as the add slot. For example, with 3 photos, positions 0 to 2 open
        // the pager and position 3 runs the permission check and then the picker.
        gridSelectedAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public void onClick(GridSelectedAdapter.ViewHolder holder, int position) {
                if (position < imgPaths.size()) {
                    // The pager opens at the tapped photo with deletion allowed, and its
                    // MODIFY_CHOOSE result carries the full list that remains.
                    Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    intent.putExtra("photos", imgPaths);
                    intent.putExtra("HIDE_DELETE_BUTTON", false);
                    startActivityForResult(intent, MODIFY_CHOOSE);
                } else {
                    insertDummyContactWrapper();
                }
            }
        });
        // Four columns, which matches the width / 4 cell height used in measureRecyleLayout.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_complaints.setLayoutManager(layoutManager);
        rv_complaints.setAdapter(gridSelectedAdapter);
        rv_complaints.setItemAnimator(new DefaultItemAnimator());
    }

    private void setListener() {
        btn_driver_report_sign.setOnClickListener(this);
        iv_driver_report_take_photo.setOnClickListener(this);
        rl_driver_report_location.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("返回=" + requestCode + " " + resultCode + " " + MODIFY_CHOOSE + " " + ADD_CHOOSE + data);
        List<String> photos = null;
        // A pager result replaces the whole list, because the pager returns every photo still
        // kept. A null extra leaves the list empty and shows the placeholder layout again.
        if (resultCode == RESULT_OK && requestCode == MODIFY_CHOOSE) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            imgPaths.clear();
            if (photos != null) {
                imgPaths.addAll(photos);
                rv_complaints.setVisibility(View.VISIBLE);
                ll_driver_report_photo.setVisibility(View.GONE);
            } else {
                rv_complaints.setVisibility(View.GONE);
                ll_driver_report_photo.setVisibility(View.VISIBLE);
            }
            gridSelectedAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == ADD_CHOOSE) {   // 添加照片
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                imgPaths.addAll(photos);
                rv_complaints.setVisibility(View.VISIBLE);
                ll_driver_report_photo.setVisibility(View.GONE);
            } else {
                rv_complaints.setVisibility(View.GONE);
                ll_driver_report_photo.setVisibility(View.VISIBLE);
            }
            gridSelectedAdapter.notifyDataSetChanged();
        }
        // The row count equals ceil((n + 1) / 4), which leaves room for one cell after the photos.
        // For example, 3 photos give 1 row, 7 photos give 8 cells and 2 rows, and 8 photos give 3
        // rows. With no photos the height is left unchanged.
        if (imgPaths.size() > 0 && imgPaths.size() < 4) {
            measureRecyleLayout(1);
        } else if (imgPaths.size() >= 4 && imgPaths.size() <= 7) {
            measureRecyleLayout(2);
        } else if (imgPaths.size() >= 8) {
            measureRecyleLayout(3);
        }
    }

    /**
     * 相机权限
     **/

    private void insertDummyContactWrapper() {
        // Both camera and read-storage permission are needed before the picker opens; if either is
        // missing, both are requested together.
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        int hasWriteContactsPermission1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED && hasWriteContactsPermission1 == PackageManager.PERMISSION_GRANTED) {
            insertDummyContact();
        } else {
            List<String> permissionsList = new ArrayList<>();
            permissionsList.add(Manifest.permission.CAMERA);
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionsList.size() > 0) {
                // When the camera was denied before, an explanation tip is shown first, and the
                // request is sent only if the tip reports a positive click.
                if (ActivityCompat.shouldShowRequestPermissionRationale(FranchiseeDriverReportActivity.this, Manifest.permission.CAMERA)) {
                    DialogTip.customlTip(mContext, 2, false, "打开照相机和保存照片需要您的授权，不授权将无法进行下一步操作", new DialogTip.TipCallback() {
                        @Override
                        public void tipCallback(boolean onClick) {
                            if (onClick) {
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), MY_REQUEST_CODE);
                            }
                        }
                    });
                } else {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), MY_REQUEST_CODE);
                }
            }
        }
    }


    private void insertDummyContact() {
        PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(mContext);
        // Caps the picker at the free slots. For example, with 5 photos already held, MAX_PIC_NUM
        // 9 leaves 4.
        int max = MAX_PIC_NUM - imgPaths.size();
        photoPickerIntent.setPhotoCount(max);
        photoPickerIntent.setMultiChoose(isMulti);
        photoPickerIntent.setShowCamera(isCameraOn);
        startActivityForResult(photoPickerIntent, ADD_CHOOSE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE:
                // Both entries start as DENIED, so a permission missing from the results, such as
                // an empty array after an interrupted request, counts as refused and cannot unbox
                // as null.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    insertDummyContact();
                } else {
                    // When rationale is no longer offered after a refusal, the system will not
                    // prompt again, so a dialog points the user to the settings screen instead.
                    // Both of its buttons only close it.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage("打开照相机和保存照片需要您的授权，不授权将无法进行下一步操作！打开授权可以在“设置-隐私和安全-应用程序许可-相机-联建-ON  存储-联建-NO”")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create();
                        dialog.show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /***
     * 按图片行数设置照片列表高度
     */

    private void measureRecyleLayout(int i) {
        // The integer division happens before the multiply, so the height is a whole number of
        // square cells. For example, a width of 1080 with 2 rows gives 270 * 2 = 540 px.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 4 * i);
        rv_complaints.setLayoutParams(ll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_driver_report_sign:
                //签到
                showSignTypeDialog();
                break;
            case R.id.iv_driver_report_take_photo:
                insertDummyContactWrapper();
                break;

            case R.id.rl_driver_report_location:
                startPager(UnitedConstructionBaiduMapActivity.class);
                break;
            case R.id.tv_sign_type_work:
                // The four type views act as a radio group: each case selects one view and clears
                // the other three, and reportSign reads that state.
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
                sighTypeDialogu.dismiss();
                break;
            case R.id.btn_dialog_sign_type_ok:
                reportSign();
                break;
        }
    }

    private String signType = "1";

    /**
     * Maps the selected view to a code from "1" to "4". If none is selected, the previous value is
     * kept, which starts as "1".
     */
    private void reportSign() {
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
        // The dialog closes before validation, so after a validation toast the user has to tap
        // sign again to resubmit.
        sighTypeDialogu.dismiss();
        String s_workTimeStart = et_driver_report_time.getText().toString().trim();
        if (TextUtils.isEmpty(s_workTimeStart)) {
            WzhT.show("报备的运行时间不能为空");
            return;
        }
        try {
            // The parse is used only to reject non-numeric input. The value is parsed again below,
            // so the sent text is in Java double form, for example "8" is sent as "8.0".
            Double.parseDouble(s_workTimeStart);
        } catch (NumberFormatException e) {
            WzhT.show("报备的运行时间格式不正确");
            return;
        }
        // Both stay 0 until the first location fix.
        if (longitude == 0 || latitude == 0) {
            WzhT.show("无法获取位置");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", Contants.user.getId());
        map.put("token", Contants.user.getToken());
        map.put("signType", signType);
        map.put("workTimeStart", Double.parseDouble(s_workTimeStart) + "");
        map.put("longitudeArrive", longitude + "");
        map.put("latitudeArrive", latitude + "");
        // token 不写入日志
        WzhL.e("map:" + map.keySet().toString() + "-----" + imgPaths.size());
        if (dialog == null) {
            dialog = new WzhWaitDialog(this);
        }
        dialog.showDialog();
        dialog.setWaitDialogText("正在签到...");
        MyHttpUtils httpUtils = new MyHttpUtils(this);
        // Sends the fields together with every path in imgPaths under the part name "imgs"; an
        // empty list still submits. UI work in the callback is posted with runOnUiThread.
        httpUtils.upComplaintsData(HttpUrl.DRIVER_ARRIVE_TEMP, map, imgPaths, "imgs", new MyHttpUtils.HttpCallback() {
            @Override
            public void over(ResponseModel rm) {
                // Success needs SUCCESS_CODE and a non-empty response other than "0". A "0" or
                // empty response gives no toast and keeps the screen open, while a different code
                // shows the server message. The wait dialog is hidden on every path.
                if (rm != null && rm.getResponse() != null) {
                    String code = rm.getCode();
                    if (HttpUrl.SUCCESS_CODE.equals(code)) {
                        String result = rm.getResponse().toString();
                        if (!TextUtils.isEmpty(result)) {
                            if (!"0".equals(result)) {
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       WzhT.show("签到成功");
                                       isTempSign = true;
                                       finish();
                                   }
                               });
                            }
                        }
                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WzhT.show(rm.getMessage());
                            }
                        });

                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WzhT.show("网络异常");
                        }
                    });

                }
                dialog.disMiss();
            }
        }, false);


    }

    @Override
    public void onLocation(BDLocation location) {
        // Every fix overwrites the address text and both coordinates, so the latest fix is the one
        // submitted.
        tv_driver_report_address.setText(location.getAddrStr());
        longitude = location.getLongitude();
        latitude = location.getLatitude();

    }

    private void showSignTypeDialog() {
        if (sighTypeDialogu == null) {
            sighTypeDialogu = new AlertDialog.Builder(FranchiseeDriverReportActivity.this).create();
        }
        // The dialog has to be shown before setContentView and the findViewById calls, because its
        // window content is set here on every show.
        sighTypeDialogu.show();
        sighTypeDialogu.getWindow().setContentView(R.layout.dialog_sign_type);

        tv_sign_type_work = (TextView) sighTypeDialogu.getWindow().findViewById(R.id.tv_sign_type_work);
        tv_sign_type_dg = (TextView) sighTypeDialogu.getWindow().findViewById(R.id.tv_sign_type_dg);
        tv_sign_type_fix = (TextView) sighTypeDialogu.getWindow().findViewById(R.id.tv_sign_type_fix);
        tv_sign_type_by = (TextView) sighTypeDialogu.getWindow().findViewById(R.id.tv_sign_type_by);
        btn_dialog_sign_type_cancel = (Button) sighTypeDialogu.getWindow().findViewById(R.id.btn_dialog_sign_type_cancel);
        btn_dialog_sign_type_ok = (Button) sighTypeDialogu.getWindow().findViewById(R.id.btn_dialog_sign_type_ok);

        // Each opening starts with the work type selected. The other three views are new and
        // unselected, so an earlier choice is not carried over.
        tv_sign_type_work.setSelected(true);

        tv_sign_type_work.setOnClickListener(this);
        tv_sign_type_dg.setOnClickListener(this);
        tv_sign_type_fix.setOnClickListener(this);
        tv_sign_type_by.setOnClickListener(this);
        btn_dialog_sign_type_ok.setOnClickListener(this);
        btn_dialog_sign_type_cancel.setOnClickListener(this);


    }
}
