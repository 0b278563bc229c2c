/*
 * Collects a complaint for one order, made of free text plus at least one picked image, and
 * submits it through HttpTask. The grid adapter and onActivityResult share the imgPaths list:
 * tapping a photo opens PhotoPagerActivity and its result replaces the list, while tapping the add
 * slot or the upload panel goes through the camera and storage permission check into the picker,
 * whose result is appended. The submit button validates, shows a progress dialog and picks the
 * HttpTask call from Contants.loginType. mHandler receives the request outcome, dismisses that
 * dialog and either shows a tip that finishes the activity or shows a short notice.
 */
package com.alderia.unitedconstruction.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.DiaUts;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.GridSelectedAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.view.OnImgClickListener;

import io.github.wangeason.multiphotopicker.PhotoPagerActivity;
import io.github.wangeason.multiphotopicker.utils.PhotoPickerIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult, so onActivityResult can tell a pager edit (replace
     * the list) from a picker addition (append to the list).
     */
    private final static int MODIFY_CHOOSE = 1;
    private final static int ADD_CHOOSE = 2;
    /**
     * Character budget for the remaining-count label; the label shows numTotal minus the current
     * text length.
     */
    private int numTotal = 500;
    /**
     * Upper bound on attached images, shared by the adapter and by the picker's photo count.
     */
    private static final int MAX_PIC_NUM = 9;
    EditText et_complaints_content;
    TextView tv_complaints_num;
    LinearLayout ll_complaints_tip;
    LinearLayout ll_complaints_upload;
    RecyclerView rv_complaints;
    ProgressDialog dialogLogin;
    String orderId = "";
    String content = "";
    // 传送类型一张  多张(true)
    boolean isCameraOn = true;
    boolean isMulti = false;
    /**
     * Single list instance shared with GridSelectedAdapter, so it is changed in place
     * (clear/addAll) and followed by notifyDataSetChanged rather than reassigned.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    private GridSelectedAdapter gridSelectedAdapter;
    private MenuItem menuItemCamera;
    public static final int MY_REQUEST_CODE = 5;

    @Override
    protected String getPageTitle() {
        return "申请投诉";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }


    private void initView() {
        et_complaints_content = (EditText) this.findViewById(R.id.et_complaints_content);
        tv_complaints_num = (TextView) this.findViewById(R.id.tv_complaints_num);
        ll_complaints_tip = (LinearLayout) this.findViewById(R.id.ll_complaints_tip);
        ll_complaints_upload = (LinearLayout) this.findViewById(R.id.ll_complaints_upload);
        rv_complaints = (RecyclerView) this.findViewById(R.id.rv_complaints);
    }


    private void setView() {
        setRightGrayText("提交");
        ll_right.setOnClickListener(this);
        ll_complaints_upload.setOnClickListener(this);
    }

    private void init() {
        // The "data" extra is the order id sent with the report; it can be null if the caller
        // omitted it.
        orderId = this.getIntent().getStringExtra("data");
        et_complaints_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当前输入的长度
                int count = et_complaints_content.getText().toString().length();
                // Example: 120 characters typed gives 500 - 120 = 380 on the label. Past 500
                // characters num is negative and the label keeps its last non-negative value.
                int num = numTotal - count;
                if (num >= 0) {
                    tv_complaints_num.setText(String.valueOf(num));
                }
            }
        });
        initOne();
    }

    private void initOne() {
        // The adapter receives the same imgPaths list and the MAX_PIC_NUM cap.
        gridSelectedAdapter = new GridSelectedAdapter(this, imgPaths, MAX_PIC_NUM);
        gridSelectedAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public void onClick(GridSelectedAdapter.ViewHolder holder, int position) {
                // Positions below imgPaths.size() are existing photos and open the pager at that
                // photo; any later position is treated as the add slot.
                if (position < imgPaths.size()) {
                    Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    // The pager gets the current paths, and its SELECTED_PHOTOS result replaces
                    // imgPaths wholesale under MODIFY_CHOOSE.
                    intent.putExtra("photos", imgPaths);
                    intent.putExtra("HIDE_DELETE_BUTTON", false);
                    startActivityForResult(intent, MODIFY_CHOOSE);
                } else {
                    insertDummyContactWrapper();
                }

            }
        });
        // Four columns, so nine images fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_complaints.setLayoutManager(layoutManager);
        rv_complaints.setAdapter(gridSelectedAdapter);
        rv_complaints.setItemAnimator(new DefaultItemAnimator());
    }

    private void insertDummyContactWrapper() {

        // The picker opens immediately only when both CAMERA and READ_EXTERNAL_STORAGE are already
        // granted; otherwise both are requested together, with MY_REQUEST_CODE routing the answer
        // to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            insertDummyContact();
        } else {
            final List<String> permissionsList = new ArrayList<>();
            permissionsList.add(Manifest.permission.CAMERA);
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionsList.size() > 0) {
                // When the system says an explanation is due, a tip dialog is shown first and the
                // request is made only if its callback reports a click.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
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
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        // Asks only for the remaining capacity: with 3 images already attached the picker allows 9
        // - 3 = 6 more.
        intent.setPhotoCount(MAX_PIC_NUM - imgPaths.size());
        intent.setMultiChoose(isMulti);
        intent.setShowCamera(isCameraOn);
        startActivityForResult(intent, ADD_CHOOSE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Each entry starts as denied, so an interrupted request (empty arrays) opens no
                // picker. Values from the result arrays overwrite these defaults.
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Both permissions must be granted; either one missing skips the picker.
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    {// Permission Granted
                        insertDummyContact();
                    }
                } else {
                    // After a denial where no rationale is due, a dialog points the user to system
                    // settings. Both buttons have empty handlers and only close the dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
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
                                })
                                .create();
                        dialog.show();
                    }

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("返回=" + requestCode + " " + resultCode + " 1 2" + data);
        List<String> photos = null;
        // Pager result: the list is cleared first so photos deleted in the pager disappear. A null
        // intent or extra leaves the list empty.
        if (resultCode == RESULT_OK && requestCode == MODIFY_CHOOSE) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            imgPaths.clear();
            if (photos != null) {
                imgPaths.addAll(photos);
            }
            gridSelectedAdapter.notifyDataSetChanged();

        } else if (resultCode == RESULT_OK && requestCode == ADD_CHOOSE) {
            // Picker result: new paths are appended after the existing ones.
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                imgPaths.addAll(photos);
            }
            gridSelectedAdapter.notifyDataSetChanged();

        }
        // This runs for every result, cancelled ones included, so the grid is shown only when at
        // least one path exists and the upload panel is shown otherwise.
        if (imgPaths.size() > 0) {
            rv_complaints.setVisibility(View.VISIBLE);
            ll_complaints_upload.setVisibility(View.GONE);
        } else {
            rv_complaints.setVisibility(View.GONE);
            ll_complaints_upload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_complaints_upload:
                // As the grid's add slot: the picker (with the camera) opens once camera and
                // storage access are granted.
                insertDummyContactWrapper();
                break;
            case R.id.ll_right:
                content = et_complaints_content.getText().toString();
                // Only an exactly empty string is rejected; whitespace-only text passes this
                // check.
                if ("".equals(content)) {
                    T.showShort(mContext, "请输入投诉的内容");
                    return;
                }
                if (imgPaths.size() <= 0) {
                    T.showShort(mContext, "请至少上传一张图片");
                    return;
                }
                // Submission proceeds only when FastClick.isFastClick() returns true, so repeated
                // taps are filtered before any request is sent.
                if (FastClick.isFastClick()) {
                    // The dialog is kept in dialogLogin so mHandler can dismiss it when the
                    // request reports back.
                    dialogLogin = DiaUts.getPd(mContext, "正在提交，请稍后...", true);
                    // loginType "2", "1" and "4" each select a different HttpTask call with the
                    // same arguments. The images go under the "imgs" name, with the user's id and
                    // token, the order id and the text.
                    if ("2".equals(Contants.loginType)) {
                        HttpTask.addProviderReport(mContext, mHandler, false, imgPaths, "imgs",
                                Contants.user.getId(), Contants.user.getToken(), orderId, content);
                    } else if ("1".equals(Contants.loginType)) {
                        HttpTask.addReport(mContext, mHandler, false, imgPaths, "imgs",
                                Contants.user.getId(), Contants.user.getToken(), orderId, content);
                    } else if ("4".equals(Contants.loginType)) {
                        HttpTask.seerAddReport(mContext, mHandler, false, imgPaths, "imgs",
                                Contants.user.getId(), Contants.user.getToken(), orderId, content);
                    }
                }
                break;
        }
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every handled code dismisses the progress dialog. Code 1 shows the tip whose
            // callback closes this screen, 1005 and 1003 show short notices, and -1111 only
            // dismisses.
            switch (msg.what) {
                case 1:
                    if (dialogLogin != null) {
                        dialogLogin.dismiss();
                    }
                    DialogTip.customlTip(mContext, 1, false, "您的投诉已经提交，我们会尽快处理的", tipCallback);
                    break;
                case 1005:
                    if (dialogLogin != null) {
                        dialogLogin.dismiss();
                    }
                    T.showShort(mContext, "未登录");
                    break;
                case 1003:
                    if (dialogLogin != null) {
                        dialogLogin.dismiss();
                    }
                    T.showShort(mContext, "用户不存在");
                    break;
                case -1111:
                    if (dialogLogin != null) {
                        dialogLogin.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Finishes the activity whatever value the tip reports.
     */
    DialogTip.TipCallback tipCallback = new DialogTip.TipCallback() {
        @Override
        public void tipCallback(boolean onClick) {
            finish();
        }
    };
}
