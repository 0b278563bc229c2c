/*
 * Lets the user rate an order. When Contants.loginType is "2" it shows a single driver review; for
 * any other value it shows a machine review and a driver review, each with its own three-column
 * photo grid. Tapping an add cell or an upload row records the target list in isOne, checks camera
 * and storage permissions, and then opens the photo picker. onActivityResult merges the picked
 * photos into imgPaths or imgPathsTwo. The submit button checks the texts and star ratings, shows
 * a progress dialog and hands the data to HttpTask, which reports back through mHandler.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytetor.utils.DiaUts;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.GridSelectedAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.OrderModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.WzhT;
import com.alderia.unitedconstruction.view.OnImgClickListener;
import com.alderia.unitedconstruction.view.RoundImageView;

import io.github.wangeason.multiphotopicker.PhotoPagerActivity;
import io.github.wangeason.multiphotopicker.utils.PhotoPickerIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加盟商订单详情的立即评价
 */
public class FranchiseeOrderDetailEvaluationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Photo limit for imgPaths. The picker is asked for this value minus the photos already held,
     * and the grid uses it both as the adapter limit and as its column count.
     */
    private static final int MAX_PIC_NUM = 3;
    /**
     * Request code for both permission request paths in insertDummyContactWrapper.
     * onRequestPermissionsResult handles only this code and passes any other code to the
     * superclass.
     */
    public static final int MY_REQUEST_CODE = 5;

    /**
     * Title and layout that BaseActivity asks for when it builds the page.
     */
    @Override
    protected String getPageTitle() {
        return "立即评价";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_order_detail_evaluation;
    }

    /**
     * Injected by ViewUtils.inject in initChild. The "franchisee_evaluation" views are read on
     * submit when loginType is "2", and the "franchisee_order_detail_evaluation" views are read
     * for every other value.
     */
    @ViewInject(R.id.iv_franchisee_evaluation_avatar)
    private RoundImageView iv_franchisee_evaluation_avatar;
    @ViewInject(R.id.et_franchisee_evaluation_content)
    private EditText et_franchisee_evaluation_content;
    @ViewInject(R.id.rb_franchisee_evaluation_rat)
    private RatingBar rb_franchisee_evaluation_rat;
    @ViewInject(R.id.tv_franchisee_evaluation_num)
    private TextView tv_franchisee_evaluation_num;
    @ViewInject(R.id.btn_franchisee_order_detail_evaluation_upload)
    private Button btn_franchisee_order_detail_evaluation_upload;
    @ViewInject(R.id.iv_franchisee_order_detail_evaluation_avatar)
    private ImageView iv_franchisee_order_detail_evaluation_avatar;
    @ViewInject(R.id.et_franchisee_order_detail_evaluation_content)
    private EditText et_franchisee_order_detail_evaluation_content;
    @ViewInject(R.id.rb_franchisee_order_detail_evaluation_rat)
    private RatingBar rb_franchisee_order_detail_evaluation_rat;
    @ViewInject(R.id.tv_franchisee_order_detail_evaluation_num)
    private TextView tv_franchisee_order_detail_evaluation_num;
    @ViewInject(R.id.cb_franchisee_order_detail_evaluation_nm)
    private CheckBox cb_franchisee_order_detail_evaluation_nm;

    @ViewInject(R.id.ll_evaluation)
    private LinearLayout ll_evaluation;
    @ViewInject(R.id.sl_evaluation)
    private ScrollView sl_evaluation;

    /**
     * Created on each submit and dismissed by mHandler for every message code it handles. It is
     * null until the first submit, which is why the handler checks it first.
     */
    ProgressDialog dialog;


    /**
     * Driver-review and photo-grid views, looked up with findViewById in initView rather than
     * injected.
     */
    RoundImageView iv_order_detail_heard_two;
    RecyclerView rv_order_detail_one;
    RecyclerView rv_order_detail_two;
    RatingBar rb_order_detail_two;
    EditText et_order_detail_two;
    TextView tv_order_detail_two;
    LinearLayout ll_order_detail_tip_one;
    LinearLayout ll_order_detail_tip_two;
    LinearLayout ll_order_detail_upload_one;
    LinearLayout ll_order_detail_upload_two;

    /**
     * The order matters. Injection must run first because initView reads the injected layouts.
     * initView must finish before setListener and initOne/initTwo, since they use the views it
     * looks up.
     */
    @Override
    protected void initChild(Bundle savedInstanceState) {

        ViewUtils.inject(this);
        initView();
        setListener();
        initOne();
        initTwo();
    }

    /**
     * ll_evaluation is shown only for loginType "2"; sl_evaluation is shown for every other value,
     * including null.
     */
    private void initView() {
        if ("2".equals(Contants.loginType)) {
            ll_evaluation.setVisibility(View.VISIBLE);
            sl_evaluation.setVisibility(View.GONE);
        } else {
            ll_evaluation.setVisibility(View.GONE);
            sl_evaluation.setVisibility(View.VISIBLE);
        }
        iv_order_detail_heard_two = (RoundImageView) findViewById(R.id.iv_order_detail_heard_two);
        rv_order_detail_one = (RecyclerView) findViewById(R.id.rv_order_detail_one);
        rv_order_detail_two = (RecyclerView) findViewById(R.id.rv_order_detail_two);
        rb_order_detail_two = (RatingBar) findViewById(R.id.rb_order_detail_two);
        et_order_detail_two = (EditText) findViewById(R.id.et_order_detail_two);
        tv_order_detail_two = (TextView) findViewById(R.id.tv_order_detail_two);
        ll_order_detail_tip_one = (LinearLayout) findViewById(R.id.ll_order_detail_tip_one);
        ll_order_detail_tip_two = (LinearLayout) findViewById(R.id.ll_order_detail_tip_two);
        ll_order_detail_upload_one = (LinearLayout) findViewById(R.id.ll_order_detail_upload_one);
        ll_order_detail_upload_two = (LinearLayout) findViewById(R.id.ll_order_detail_upload_two);


        // Both upload rows and the submit button are routed to this activity's onClick.
        ll_order_detail_upload_one.setOnClickListener(this);
        ll_order_detail_upload_two.setOnClickListener(this);
        btn_franchisee_order_detail_evaluation_upload.setOnClickListener(this);
    }

    /**
     * One adapter per photo list. Each receives its list at construction and is refreshed with
     * notifyDataSetChanged whenever that list changes.
     */
    private GridSelectedAdapter gridSelectedAdapter;
    private GridSelectedAdapter gridSelectedAdapterTwo;

    private void initOne() {
        gridSelectedAdapter = new GridSelectedAdapter(this, imgPaths, MAX_PIC_NUM);
        gridSelectedAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public void onClick(GridSelectedAdapter.ViewHolder view, int position) {
                // Positions inside the list are existing photos and open the pager preview with
                // delete enabled; its result comes back as MODIFY_CHOOSE and replaces the list.
                // Any other position counts as the add cell. For example, with 2 photos, tapping
                // position 2 opens the picker.
                if (position < imgPaths.size()) {
                    Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    intent.putExtra("photos", imgPaths);
                    intent.putExtra("HIDE_DELETE_BUTTON", false);
                    FranchiseeOrderDetailEvaluationActivity.this.startActivityForResult(intent, MODIFY_CHOOSE);
                } else {
                    // 打开本地相机
                    isOne = 1;
                    // isOne is set before the permission check because the picker may open later,
                    // from onRequestPermissionsResult, and insertDummyContact reads isOne to pick
                    // the list.
                    insertDummyContactWrapper();
                }
            }
        });


        // The span count equals MAX_PIC_NUM, so a full set of three photos fills exactly one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, MAX_PIC_NUM);
        rv_order_detail_one.setLayoutManager(layoutManager);
        rv_order_detail_one.setAdapter(gridSelectedAdapter);
        rv_order_detail_one.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Mirrors initOne for imgPathsTwo. It uses MODIFY_CHOOSE_TWO for the preview and sets isOne to
     * 2 for the picker.
     */
    private void initTwo() {
        gridSelectedAdapterTwo = new GridSelectedAdapter(this, imgPathsTwo, MAX_PIC_NUM);
        gridSelectedAdapterTwo.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public void onClick(GridSelectedAdapter.ViewHolder view, int position) {
                if (position < imgPathsTwo.size()) {
                    Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    intent.putExtra("photos", imgPathsTwo);
                    intent.putExtra("HIDE_DELETE_BUTTON", false);
                    FranchiseeOrderDetailEvaluationActivity.this.startActivityForResult(intent, MODIFY_CHOOSE_TWO);
                } else {
                    // 打开本地相机
                    isOne = 2;
                    insertDummyContactWrapper();
                }
            }
        });


        GridLayoutManager layoutManager = new GridLayoutManager(this, MAX_PIC_NUM);
        rv_order_detail_two.setLayoutManager(layoutManager);
        rv_order_detail_two.setAdapter(gridSelectedAdapterTwo);
        rv_order_detail_two.setItemAnimator(new DefaultItemAnimator());
    }

    private void setListener() {
        // The order model comes from the "model" extra. It must be present, because the avatar
        // loading below and both submit paths call methods on it without a null check.
        mOrderModel = (OrderModel) getIntent().getSerializableExtra("model");
        // loginType "1" loads the machine image and the driver's avatar, and "2" loads the user's
        // avatar. Any other value leaves every avatar unset.
        if ("1".equals(Contants.loginType)) {
            imageLoader.displayImage(mOrderModel.getMachine().getImgs(), iv_franchisee_order_detail_evaluation_avatar);
            imageLoader.displayImage(mOrderModel.getMachine().getDriver().getAvatar(), iv_order_detail_heard_two);
        } else if ("2".equals(Contants.loginType)) {
            imageLoader.displayImage(mOrderModel.getUserAvatar(), iv_franchisee_evaluation_avatar);
        }
        // Remaining-character counter: numTotal minus the current length. For example, 120 typed
        // characters show 380. Past 500 characters the difference is negative, so the label keeps
        // its last value.
        et_franchisee_order_detail_evaluation_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = et_franchisee_order_detail_evaluation_content.getText().toString().length();
                int num = numTotal - count;
                if (num >= 0) {
                    tv_franchisee_order_detail_evaluation_num.setText(String.valueOf(num));
                }
            }
        });
        // Same counter for the driver text in the two-part form, using numTotalTwo and
        // tv_order_detail_two.
        et_order_detail_two.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = et_order_detail_two.getText().toString().length();
                int num = numTotalTwo - count;
                if (num >= 0) {
                    tv_order_detail_two.setText(String.valueOf(num));
                }
            }
        });
        // Same counter for the single driver review. It shares numTotal with the machine-review
        // watcher but writes to its own label.
        et_franchisee_evaluation_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = et_franchisee_evaluation_content.getText().toString().length();
                int num = numTotal - count;
                if (num >= 0) {
                    tv_franchisee_evaluation_num.setText(String.valueOf(num));
                }
            }
        });
    }


    /**
     * Each photo list has an add code for picker results and a modify code for pager results. This
     * lets onActivityResult tell which list to change and whether to append or replace.
     */
    private static final int ADD_CHOOSE = 2;
    private static final int MODIFY_CHOOSE = 1;
    private static final int ADD_CHOOSE_TWO = 22;
    private static final int MODIFY_CHOOSE_TWO = 11;
    private static final int MAX_PIC_NUM_TWO = 3;

    /**
     * Picker options for imgPaths: the camera entry is shown and only single choice is allowed.
     * The second list sets isCameraOnTwo to false, so its picker offers no camera.
     */
    boolean isCameraOn = true;
    boolean isMulti = false;
    private ArrayList<String> imgPaths = new ArrayList<String>();
    private MenuItem menuItemCamera;

    boolean isCameraOnTwo = false;
    boolean isMultiTwo = false;
    private ArrayList<String> imgPathsTwo = new ArrayList<String>();
    private MenuItem menuItemCameraTwo;

    /**
     * Selects the list the next picker result fills: 1 for imgPaths, 2 for imgPathsTwo. It starts
     * at -1, and insertDummyContact does nothing until a tap sets it.
     */
    int isOne = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("返回=" + requestCode + " " + resultCode + " " + MODIFY_CHOOSE + " " + ADD_CHOOSE + " " + MODIFY_CHOOSE_TWO + " " + ADD_CHOOSE_TWO + " " + data);
        // A pager result replaces the whole list with the returned selection. Null data or a
        // missing "SELECTED_PHOTOS" extra leaves the list empty.
        if (resultCode == RESULT_OK && requestCode == MODIFY_CHOOSE) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            imgPaths.clear();
            if (photos != null) {
                imgPaths.addAll(photos);
            }
            gridSelectedAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == ADD_CHOOSE) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                imgPaths.addAll(photos);
            }
            gridSelectedAdapter.notifyDataSetChanged();
        }
        // A separate if chain for the second list; since each call carries one request code, at
        // most one branch across both chains runs.
        if (resultCode == RESULT_OK && requestCode == MODIFY_CHOOSE_TWO) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            imgPathsTwo.clear();
            if (photos != null) {
                imgPathsTwo.addAll(photos);
            }
            gridSelectedAdapterTwo.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == ADD_CHOOSE_TWO) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                imgPathsTwo.addAll(photos);
            }
            gridSelectedAdapterTwo.notifyDataSetChanged();
        }
        // Visibility is recomputed after every result, including cancelled ones: the grid is shown
        // when its list has photos, and the tip row is shown otherwise.
        if (imgPaths.size() > 0) {
            rv_order_detail_one.setVisibility(View.VISIBLE);
            ll_order_detail_tip_one.setVisibility(View.GONE);
        } else {
            rv_order_detail_one.setVisibility(View.GONE);
            ll_order_detail_tip_one.setVisibility(View.VISIBLE);
        }
        if (imgPathsTwo.size() > 0) {
            rv_order_detail_two.setVisibility(View.VISIBLE);
            ll_order_detail_tip_two.setVisibility(View.GONE);
        } else {
            rv_order_detail_two.setVisibility(View.GONE);
            ll_order_detail_tip_two.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开本地图片
     */
    private void insertDummyContactWrapper() {
        // Both CAMERA and READ_EXTERNAL_STORAGE must be granted to open the picker directly. If
        // either is missing, both are requested together.
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            insertDummyContact();
        } else {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissions.size() > 0) {
                // If Android reports that a rationale should be shown for CAMERA, a tip dialog
                // explains first and requests only when the user confirms. Otherwise the request
                // goes out at once. Either way the answer arrives in onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(FranchiseeOrderDetailEvaluationActivity.this,
                        Manifest.permission.CAMERA)) {
                    DialogTip.customlTip(mContext, 2, false, "打开照相机和保存照片需要您的授权，不授权将无法进行下一步操作", new DialogTip.TipCallback() {
                        @Override
                        public void tipCallback(boolean ok) {
                            if (ok) {
                                requestPermissions(permissions.toArray(new String[permissions.size()]), MY_REQUEST_CODE);
                            }
                        }
                    });
                } else {
                    requestPermissions(permissions.toArray(new String[permissions.size()]), MY_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * 打开本地图片列表
     */
    private void insertDummyContact() {
        // The picker is limited to the free slots in the chosen list. For example, with 1 photo in
        // imgPaths it allows 3 - 1 = 2 more.
        if (isOne == 1) {
            // Launch picker to choose photos
            PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
            intent.setPhotoCount(MAX_PIC_NUM - imgPaths.size());
            intent.setMultiChoose(isMulti);
            intent.setShowCamera(isCameraOn);
            startActivityForResult(intent, ADD_CHOOSE);
        } else if (isOne == 2) {
            // Launch picker to choose photos
            PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
            intent.setPhotoCount(MAX_PIC_NUM_TWO - imgPathsTwo.size());
            intent.setMultiChoose(isMultiTwo);
            intent.setShowCamera(isCameraOnTwo);
            startActivityForResult(intent, ADD_CHOOSE_TWO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE: {
                // Every entry starts as denied, so a permission missing from the result arrays
                // counts as denied and the returned results override it. If the request is
                // interrupted and both arrays come back empty, the picker stays closed.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // The picker opens only when both permissions come back granted.
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 允许权限
                    insertDummyContact();
                } else {
                    // After a denial with no rationale to show, as after "don't ask again", the
                    // alert tells the user where to enable the permissions; both buttons only
                    // close it. If a rationale would still be shown, nothing appears and the user
                    // can tap again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        AlertDialog alert = new AlertDialog.Builder(this)
                                .setMessage("打开照相机和保存照片需要您的授权，不授权将无法进行下一步操作！打开授权可以在“设置-隐私和安全-应用程序许可-相机-联建-ON  存储-联建-NO”")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                        alert.show();
                    }
                }
                // Returning here keeps this request code from also reaching the superclass.
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_detail_upload_one:
                // With a full grid, the last photo is dropped from the list (and the grid) so the
                // picker gets one free slot. For example, 3 photos become 2 and the picker allows 1.
                if (imgPaths.size() >= MAX_PIC_NUM) {
                    T.showShort(mContext, "你选择的图片已经足够多了");
                    imgPaths.remove(imgPaths.size() - 1);
                    gridSelectedAdapter.notifyDataSetChanged();
                }
                // Set after any trimming so the picker, possibly opened after the permission
                // result, fills imgPaths.
                isOne = 1;
                insertDummyContactWrapper();
                break;
            case R.id.ll_order_detail_upload_two:
                // Same trimming for imgPathsTwo, so its picker also gets one free slot when the
                // list is full.
                if (imgPathsTwo.size() >= MAX_PIC_NUM_TWO) {
                    T.showShort(mContext, "你选择的图片已经足够多了");
                    imgPathsTwo.remove(imgPathsTwo.size() - 1);
                    gridSelectedAdapterTwo.notifyDataSetChanged();
                }
                isOne = 2;
                insertDummyContactWrapper();
                break;
            case R.id.btn_franchisee_order_detail_evaluation_upload:
                // loginType "2" submits only the driver review. It sends no photos and does not
                // read the two-part form.
                if ("2".equals(Contants.loginType)) {
                    String driverEvaluation = et_franchisee_evaluation_content.getText().toString().trim();
                    // The rating is rounded up to whole stars and turned into text. For example,
                    // 3.5 becomes "4", and 0 becomes "0", which the next check rejects.
                    gradeDriver = "" + (int) Math.ceil(rb_franchisee_evaluation_rat.getRating());
                    // The text was trimmed, so whitespace-only input is rejected here. In the
                    // other branch the texts are not trimmed, so spaces pass that check.
                    if (TextUtils.isEmpty(driverEvaluation)) {
                        WzhT.show("请输入给司机的评价");
                        return;
                    }
                    if (TextUtils.isEmpty(gradeDriver) || "0".equals(gradeDriver)) {
                        WzhT.show("给司机评个分吧");
                        return;
                    }
                    // The progress dialog stays up until mHandler receives one of the codes it
                    // handles.
                    dialog = DiaUts.getPd(mContext, "正在请求，请稍后", true);
                    // Sends the user id, token, order id, review text and grade. The result comes
                    // back as a message to mHandler.
                    HttpTask.addCommentFranchisee(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), mOrderModel.getId(), driverEvaluation, gradeDriver);
                } else {
                    // The checks run in order: machine text, driver text, machine grade, driver
                    // grade. The first failure shows a toast and stops the submit.
                    contentMachine = et_franchisee_order_detail_evaluation_content.getText().toString();
                    contentDriver = et_order_detail_two.getText().toString();
                    gradeMachine = "" + (int) Math.ceil(rb_franchisee_order_detail_evaluation_rat.getRating());
                    gradeDriver = "" + (int) Math.ceil(rb_order_detail_two.getRating());
                    if ("".equals(contentMachine)) {
                        T.showShort(mContext, "请输入给设备的评价");
                        return;
                    }
                    if ("".equals(contentDriver)) {
                        T.showShort(mContext, "请输入给司机的评价");
                        return;
                    }
                    if ("".equals(gradeMachine) || "0".equals(gradeMachine)) {
                        T.showShort(mContext, "给设备评个分吧");
                        return;
                    }
                    if ("".equals(gradeDriver) || "0".equals(gradeDriver)) {
                        T.showShort(mContext, "给司机评个分吧");
                        return;
                    }
                    dialog = DiaUts.getPd(mContext, "正在请求，请稍后", true);
                    // Both photo lists go with the texts and grades, so photos added or removed up
                    // to this moment are included.
                    HttpTask.addCommentUser(mContext, mHandler, false, imgPaths, imgPathsTwo, Contants.user.getId(), Contants.user.getToken(), mOrderModel.getId(), contentMachine, contentDriver, gradeMachine, gradeDriver);
                }
                break;
        }
    }

    /**
     * Character limit behind both counters. Nothing here caps the input itself; only the label
     * stops updating.
     */
    private int numTotal = 500;
    private int numTotalTwo = 500;
    /**
     * Filled on submit in the two-part branch; gradeDriver is also set by the single-review
     * branch.
     */
    String contentMachine = "";
    String contentDriver = "";
    String gradeMachine = "";
    String gradeDriver = "";
    OrderModel mOrderModel;
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Receives HttpTask results. Created as a field initializer, it uses the looper of the thread
     * that constructs the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success: dismisses the dialog, sets Contants.uploadOrderStatic to "5", shows a
                // toast, opens the success screen and finishes this page.
                case 1:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Contants.uploadOrderStatic = "5";
                    T.showShort(mContext, "评论成功");
                    startPager(FranchiseeEvaluationSuccessAvtivity.class);
                    finish();
                    break;
                // Codes -1111 and 1011 only dismiss the dialog. The form stays filled, so the user
                // can submit again.
                case -1111:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case 1011:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };
}
