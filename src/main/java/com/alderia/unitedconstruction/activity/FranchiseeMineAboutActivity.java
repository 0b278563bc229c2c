/*
 * Builds the About screen for the signed-in account. On start it reads the installed version code
 * and cache size, starts a version request, hides rows according to Contants.loginType and applies
 * the stored push-block flag. Row taps check for or start an update, open other pages, toggle
 * message quiet mode, clear the cache or log out. Network calls are given mHandler, whose message
 * codes feed results back: code 3 sets responseCode and code 2 tears the session down.
 * Contants.user and Contants.loginType are static state read throughout, so the screen needs a
 * logged-in user before it opens.
 */
package com.alderia.unitedconstruction.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetor.app.AppManager;
import com.sytetor.utils.ACache;
import com.sytetor.utils.AppUtils;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.VersionControl.VersionControl;
import com.alderia.unitedconstruction.VersionControl.VersionModel;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.CacheManagement;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.WzhAlertDialogView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加盟商关于页面
 */
public class FranchiseeMineAboutActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_franchisee_mine_about_version)
    private RelativeLayout rl_franchisee_mine_about_version;
    @ViewInject(R.id.tv_franchisee_mine_version)
    private TextView tv_franchisee_mine_version;


    @ViewInject(R.id.rl_franchisee_mine_about_aboutlj)
    private RelativeLayout rl_franchisee_mine_about_aboutlj;

    @ViewInject(R.id.rl_franchisee_mine_about_advice)
    private RelativeLayout rl_franchisee_mine_about_advice;

    @ViewInject(R.id.rl_franchisee_mine_about_msg)
    private RelativeLayout rl_franchisee_mine_about_msg;

    @ViewInject(R.id.img_disturb)
    private ImageView img_disturb;

    @ViewInject(R.id.rl_franchisee_mine_about_cache)
    private RelativeLayout rl_franchisee_mine_about_cache;

    @ViewInject(R.id.btn_franchisee_mine_logout)
    private Button btn_franchisee_mine_logout;
    @ViewInject(R.id.rl_cooperation)
    private RelativeLayout rl_cooperation;

    @ViewInject(R.id.rl_my_complaints)
    private RelativeLayout rl_my_complaints;
    /**
     * Size text from CacheManagement; the literal "0" means there is nothing to clear, and it is
     * read again after a successful clear so the next tap sees the new size.
     */
    String cacheSize = "0";
    LinearLayout ll_cooperation;
    private WzhAlertDialogView wzhAlertDialogView;
    List<VersionModel> mList;
    VersionModel mVersionModel;
    /**
     * Installed version code, compared against responseCode to decide whether an update exists.
     */
    int code;
    /**
     * Stays 0 until mHandler handles a version list (case 3), so before that every version tap
     * compares the installed code against 0.
     */
    int responseCode;
    /**
     * -1 until VersionControl reports a state; 1 marks an update in progress and blocks a second
     * start.
     */
    int uploadState = -1;


    @Override
    protected String getPageTitle() {
        return "关于";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_mine_about;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Injection has to come first, because init and setListener use the @ViewInject fields,
        // which are null until then.
        ViewUtils.inject(this);
        init();
        setListener();
    }

    private void init() {
        code = AppUtils.getVersionCode(mContext);
        ll_cooperation = (LinearLayout) findViewById(R.id.ll_cooperation);
        cacheSize = CacheManagement.getCacheSize(mContext);
        // Asynchronous; the reply is not waited for here, which is why responseCode can still be 0
        // when the user first taps the version row.
        HttpTask.uploadVersion(mContext, mHandler, false, "2");
        // Roles "1" to "4" hide different rows: "1" only logout, "2" only cooperation, "3" and "4"
        // both; any other value, null included, hides nothing.
        if ("1".equals(Contants.loginType)) {
            btn_franchisee_mine_logout.setVisibility(View.GONE);

        } else if ("2".equals(Contants.loginType)) {
            ll_cooperation.setVisibility(View.GONE);

        } else if ("3".equals(Contants.loginType)) {
            ll_cooperation.setVisibility(View.GONE);

            btn_franchisee_mine_logout.setVisibility(View.GONE);
        } else if ("4".equals(Contants.loginType)) {
            ll_cooperation.setVisibility(View.GONE);

            btn_franchisee_mine_logout.setVisibility(View.GONE);
        }


        // Dereferences Contants.user, so a null user fails here while the screen is being built.
        setStatic();
    }

    private void setListener() {
        rl_franchisee_mine_about_version.setOnClickListener(this);
        rl_franchisee_mine_about_aboutlj.setOnClickListener(this);
        rl_franchisee_mine_about_advice.setOnClickListener(this);
        rl_franchisee_mine_about_msg.setOnClickListener(this);
        rl_franchisee_mine_about_cache.setOnClickListener(this);
        btn_franchisee_mine_logout.setOnClickListener(this);
        rl_cooperation.setOnClickListener(this);
        rl_my_complaints.setOnClickListener(this);

    }

    /**
     * Receives the results of every HttpTask call made with this handler; each case runs on the
     * thread that owns the handler's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    GAcitvity.goRoleChoice(mContext, true);
                    // Which cached record is removed depends on loginType, so this must run before
                    // loginType is cleared two lines below.
                    if ("2".equals(Contants.loginType)) {
                        ACache.get(mContext).remove(Contants.ACACHE_JOINING_TRADER);
                    } else if ("4".equals(Contants.loginType)) {
                        ACache.get(mContext).remove(Contants.ACACHE_MONITORS);
                    }
                    Contants.user = null;
                    Contants.loginType = null;
                    // Logs out of the IM service only when it reports CONNECTED; in any other
                    // state the call is skipped.
                    if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().getCurrentConnectionStatus()) {
                        RongIM.getInstance().logout();
                    }

                    finish();
                    // Closes this page and then every activity AppManager tracks, so Back cannot
                    // return to pages of the old session.
                    AppManager.getInstance().finishActivities();
                    break;
                case 3:
                    mList = (List<VersionModel>) msg.obj;
                    // An empty list falls back to a blank VersionModel, whose null code leads to
                    // responseCode 0, the same as "no newer version".
                    if (mList.size() > 0) {
                        mVersionModel = mList.get(0);
                    } else {
                        mVersionModel = new VersionModel();
                    }
                    if (mVersionModel.getCode() != null && !"".equals(mVersionModel.getCode())) {
                        // A non-numeric code string would make parseInt throw, as it is not caught
                        // here.
                        responseCode = Integer.parseInt(mVersionModel.getCode());
                    } else {
                        responseCode = 0;
                    }
                    L.i("版本号：" + code + " " + responseCode);
                    // Example: installed 12 and server "13" gives 12 < 13, so the row shows the
                    // update text; server "12" or empty shows "already latest".
                    if (code < responseCode) {
                        tv_franchisee_mine_version.setText("有版本更新");
                    } else {
                        tv_franchisee_mine_version.setText("已经是最新版本了");
                    }
                    break;
                case 4:
                    // Cases 4 and 5 set only the icon, to the on and off drawables used by
                    // setStatic and modifyStatic; the stored flag is not changed here.
                    img_disturb.setImageResource(R.drawable.icon_open);
                    break;
                case 5:
                    img_disturb.setImageResource(R.drawable.icon_open_hui);
                    break;
            }
        }
    };

    /**
     * The role picks which controller receives the flag; for a role outside "1" to "4" no request
     * is sent and only the local state changes.
     */
    private void setMessageRemind(String type) {
        if ("1".equals(Contants.loginType)) {
            HttpTask.userApiController(mContext, mHandler, false,
                    Contants.user.getId(), Contants.user.getToken(),
                    type);
        } else if ("2".equals(Contants.loginType)) {
            HttpTask.providerApiController(mContext, mHandler, false,
                    Contants.user.getId(), Contants.user.getToken(),
                    type);
        } else if ("3".equals(Contants.loginType)) {
            HttpTask.driverApiController(mContext, mHandler, false,
                    Contants.user.getId(), Contants.user.getToken(),
                    type);
        } else if ("4".equals(Contants.loginType)) {
            HttpTask.seerApiController(mContext, mHandler, false,
                    Contants.user.getId(), Contants.user.getToken(),
                    type);
        }
    }

    /**
     * If read permission is already held the update starts at once; otherwise it starts later from
     * onRequestPermissionsResult after the grant.
     */
    private void insertDummyContactWrapper() {
        //   动态申请权限
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            insertDummyContact();
        } else {//请求权限方法
            final List<String> permissionsList = new ArrayList<>();
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);//申请的权限
            if (permissionsList.size() > 0) {//有权限没有通过，需要申请
                // True after an earlier denial without "don't ask again": the explanation dialog
                // shows first, and permission is only requested if the user confirms.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //提示信息
                    DialogTip.customlTip(mContext, 2, false, "版本更新需要读取您的存储信息，若不授权将无法进行下一步操作", new DialogTip.TipCallback() {
                        @Override
                        public void tipCallback(boolean isOk) {
                            if (isOk) {
                                requestPermissions(permissionsList.
                                                toArray(new String[permissionsList.size()]),
                                        FranchiseeMineAboutActivity.MY_REQUEST_CODE);
                            }
                        }
                    });
                } else {
                    requestPermissions(permissionsList.
                                    toArray(new String[permissionsList.size()]),
                            FranchiseeMineAboutActivity.MY_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Matches the request code used in insertDummyContactWrapper so onRequestPermissionsResult can
     * tell this request apart.
     */
    public static final int MY_REQUEST_CODE = 5;


    private void insertDummyContact() {
        // Uses the most recent mVersionModel; the callback keeps uploadState current, which the
        // version tap reads to refuse a second start.
        new VersionControl(this, mVersionModel, new VersionControl.UploadState() {
                    @Override
                    public void setState(int state) {
                        uploadState = state;
                        if (state == 1) {
                            T.showShort(mContext, "开始更新");
                        }
                    }
                }
        );
    }


    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE: {
                // The map is seeded as granted, so when the result arrays are empty the loop adds
                // nothing and the update still starts.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                //判断请求是否通过
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //权限通过直接做自己的操作
                    insertDummyContact();
                } else {
                    // False after a denial with "don't ask again" ticked, which is when the
                    // settings hint is shown; an ordinary denial shows nothing.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //用户拒绝并选择了不在提醒
                        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage("版本更新需要读取您的存储信息，若不授权将无法进行下一步操作！打开授权可以在“设置-隐私和安全-应用程序许可-存储-联建-NO”")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    // Both buttons only dismiss the dialog; no request is retried.
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create();
                        dialog.show();
                    }
                }
                break;
            }
            default:
                // Any other request code goes to the parent class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setStatic() {

        // Sends the stored flag to the server on every open, besides setting the icon and IM quiet
        // hours locally.
        if ("1".equals(Contants.user.getPushBlock())) {
            img_disturb.setImageResource(R.drawable.icon_open);
            // Quiet hours start at midnight and span 1439 minutes, which is 23 hours 59 minutes,
            // so nearly the whole day is silent.
            RongIM.getInstance().getRongIMClient().setNotificationQuietHours("00:00:00", 1439, null);
            setMessageRemind("1");
        } else {
            RongIM.getInstance().getRongIMClient().removeNotificationQuietHours(null);
            img_disturb.setImageResource(R.drawable.icon_open_hui);
            setMessageRemind("0");

        }
    }

    private void modifyStatic() {
        // Flips the flag held on Contants.user first, so the next opening of the screen, via
        // setStatic, sees the new value.
        if (!"1".equals(Contants.user.getPushBlock())) {
            Contants.user.setPushBlock("1");
            img_disturb.setImageResource(R.drawable.icon_open);
            RongIM.getInstance().getRongIMClient().setNotificationQuietHours("00:00:00", 1439, null);
            setMessageRemind("1");
        } else {
            Contants.user.setPushBlock("0");

            RongIM.getInstance().getRongIMClient().removeNotificationQuietHours(null);
            img_disturb.setImageResource(R.drawable.icon_open_hui);
            setMessageRemind("0");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_franchisee_mine_about_version:
                // Example: installed 12 with responseCode 0 (no reply yet) or 12 gives "already
                // latest"; only responseCode 13 or higher reaches the update path.
                if (code >= responseCode) {
                    T.showShort(mContext, "已经是最新版了");
                } else {
                    if (uploadState == 1) {
                        T.showShort(mContext, "正在更新");
                    } else {
                        insertDummyContactWrapper();
                    }
                }
                break;

            case R.id.rl_franchisee_mine_about_aboutlj:
                startPager(FranchiseeAboutLjActivity.class);
                break;

            case R.id.rl_cooperation:
                GAcitvity.goBusinessCooperation(mContext);
                break;

            case R.id.rl_my_complaints:
                GAcitvity.goMyComplaints(mContext);
                break;

            case R.id.rl_franchisee_mine_about_advice:

                startPager(FranchiseeAdviceActivity.class);
                break;

            case R.id.rl_franchisee_mine_about_msg:
                modifyStatic();
                break;

            case R.id.rl_franchisee_mine_about_cache:
                // Compares the text form, so only the exact string "0" counts as empty.
                if ("0".equals(cacheSize)) {
                    T.showShort(mContext, "没有必要清除");
                } else {
                    // Created once and reused, but the listener is set again on each tap,
                    // replacing the previous one.
                    if (wzhAlertDialogView == null) {
                        wzhAlertDialogView = new WzhAlertDialogView(FranchiseeMineAboutActivity.this);
                    }
                    wzhAlertDialogView.showDialog("共有" + cacheSize + "数据缓存，确定清除缓存吗?");
                    wzhAlertDialogView.setOnWzhDialogListener(new WzhAlertDialogView.OnWzhDialogListener() {

                        @Override
                        public void setOk() {
                            boolean is = CacheManagement.ClearCache(mContext);
                            if (is) {
                                T.showShort(mContext, "清除成功");
                                // Only a successful clear refreshes cacheSize; after a failure the
                                // old size text stays.
                                cacheSize = CacheManagement.getCacheSize(mContext);
                            } else {
                                T.showShort(mContext, "清除失败");
                            }
                        }

                        @Override
                        public void setCancel() {

                        }
                    });

                }
                break;

            case R.id.btn_franchisee_mine_logout:
                // Session teardown happens when mHandler receives code 2, not here.
                HttpTask.logout(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType);
                break;
            default:
                break;
        }
    }
}
