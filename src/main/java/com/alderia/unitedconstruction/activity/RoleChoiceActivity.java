/*
 * Lets the user pick one of four login roles before logging in, and asks for fine location
 * permission as soon as the screen is set up. initChild wires the views, then init resets the
 * shared role code in Contants.loginType to "1", reads the isExit extra and starts the permission
 * check. The answer to that check comes back in onRequestPermissionsResult. Each tap on a role row
 * marks that row's icon as selected, clears the other three and stores its role code; the next
 * button then loads the cached User for that code into Contants.user and opens login. A receiver
 * registered in onResume closes the screen when a "com.role" broadcast arrives.
 */
package com.alderia.unitedconstruction.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytetor.utils.ACache;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.User;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.GAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleChoiceActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout ll_login_type_user;
    LinearLayout ll_login_type_monitors;
    LinearLayout ll_login_type_administrator;
    LinearLayout ll_login_type_handlers;
    ImageView img_login_type_user;
    ImageView img_login_type_monitors;
    ImageView img_login_type_administrator;
    ImageView img_login_type_handlers;
    Button bt_login_type_next;
    /**
     * Request code sent with the location request; onRequestPermissionsResult switches on it to
     * take the location branch.
     */
    public static final int MY_REQUEST_CODE = 5;
    /**
     * Request code for the calendar branch of onRequestPermissionsResult, which checks
     * READ_CALENDAR instead of location.
     */
    public static final int MY_REQUEST_CODE_CALENDAR = 6;
    /**
     * Filled from the isExit intent extra in init (false when the extra is absent) and passed
     * unchanged to GAcitvity.goLogin by the next button.
     */
    boolean isExit = false;//判断是否从主界面退出

    @Override
    protected String getPageTitle() {
        return "角色选择";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_role_choice;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Views must be looked up before setView attaches listeners to them, and init runs last so
        // the permission request starts only once the screen is wired.
        initView();
        setView();
        init();
    }

    private void initView() {
        img_login_type_user = (ImageView) findViewById(R.id.img_login_type_user);
        img_login_type_monitors = (ImageView) findViewById(R.id.img_login_type_monitors);
        img_login_type_administrator = (ImageView) findViewById(R.id.img_login_type_administrator);
        img_login_type_handlers = (ImageView) findViewById(R.id.img_login_type_handlers);
        ll_login_type_user = (LinearLayout) findViewById(R.id.ll_login_type_user);
        ll_login_type_monitors = (LinearLayout) findViewById(R.id.ll_login_type_monitors);
        ll_login_type_administrator = (LinearLayout) findViewById(R.id.ll_login_type_administrator);
        ll_login_type_handlers = (LinearLayout) findViewById(R.id.ll_login_type_handlers);
        bt_login_type_next = (Button) findViewById(R.id.bt_login_type_next);
    }

    private void setView() {
        setNotBackRightText();
        // ll_right and tv_right come from BaseActivity; this activity is their click listener,
        // handled in the ll_right case of onClick.
        ll_right.setOnClickListener(this);
        tv_right.setText("先逛逛");
        ll_login_type_user.setOnClickListener(this);
        ll_login_type_monitors.setOnClickListener(this);
        ll_login_type_administrator.setOnClickListener(this);
        ll_login_type_handlers.setOnClickListener(this);
        bt_login_type_next.setOnClickListener(this);

    }

    private void init() {
        // Resets the role to "1" on every creation, so pressing next without tapping a row follows
        // the "1" branch even if an earlier screen left another code in this static field.
        Contants.loginType = "1";
        isExit = getIntent().getBooleanExtra("isExit", false);
        // Preloads Contants.user from ACACHE_User, the same key the "1" branch of the next button
        // reads, so the user matches the default role.
        Contants.user = (User) ACache.get(mContext).getAsObject(Contants.ACACHE_User);
        insertDummyContactWrapper();
    }

    /**
     * Proceeds straight away when fine location is already granted; otherwise it asks with
     * MY_REQUEST_CODE, and the outcome arrives later in onRequestPermissionsResult rather than
     * here.
     */
    private void insertDummyContactWrapper() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            insertDummyContact();
        } else {
            final List<String> permissionsList = new ArrayList<String>();
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionsList.size() > 0) {
                // True when the user has denied the request before without blocking it, so a tip
                // dialog explains the need first. The request is sent only if the dialog callback
                // reports onClick as true; a false callback leaves the permission unrequested.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                    DialogTip.customlTip(mContext, 2, false, "获取地理位置信息需要您的授权，不授权将无法进行下一步操作", new DialogTip.TipCallback() {
                        @Override
                        public void tipCallback(boolean onClick) {
                            if (onClick) {
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), MY_REQUEST_CODE);
                            }
                        }
                    });
                else
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), MY_REQUEST_CODE);
            }

        }
    }

    private void insertDummyContact() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE: {
                // Seeding GRANTED before copying the real results keeps the lookup below from ever
                // returning null. For example, if the request was interrupted and permissions
                // arrives empty, the seeded GRANTED stays and the granted path runs.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for ACCESS_FINE_LOCATION
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    insertDummyContact();
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the system will show no prompt; this dialog points them to the
                    // settings instead. When the flag is true nothing is shown, and a later
                    // request can prompt again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setMessage("获取地理位置信息需要您的授权，不授权将无法进行下一步操作！打开授权可以在“设置-隐私和安全-应用程序许可-位置信息-联建-ON”")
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
                        // Both buttons only close the dialog, since an AlertDialog dismisses
                        // itself after a button click.
                        dialog.show();
                    }
                }
            }
            break;
            // Same pattern as the location branch but for READ_CALENDAR; a granted result leads to
            // the same insertDummyContact call.
            case MY_REQUEST_CODE_CALENDAR: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for READ_CALENDAR
                if (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    insertDummyContact();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR)) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setMessage("本应用需要访问日历，需要您的授权，不授权将无法进行下一步操作！打开授权可以在“设置-隐私和安全-应用程序许可-日历-联建-ON”")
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
            }
            break;
            default: {
                // Request codes this class does not handle go on to BaseActivity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The role rows keep exactly one icon selected: each case sets its own image to
        // xuanzhong_icon and the other three to weixuanzhong_icon.
        switch (v.getId()) {
            case R.id.ll_login_type_user:
                img_login_type_user.setImageResource(R.drawable.xuanzhong_icon);
                img_login_type_monitors.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_administrator.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_handlers.setImageResource(R.drawable.weixuanzhong_icon);
                // Role codes do not follow row order: user is "1", administrator "2", handlers "3"
                // and monitors "4", and the next button relies on this mapping.
                Contants.loginType = "1";
                break;
            case R.id.ll_login_type_monitors:
                img_login_type_user.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_monitors.setImageResource(R.drawable.xuanzhong_icon);
                img_login_type_administrator.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_handlers.setImageResource(R.drawable.weixuanzhong_icon);
                Contants.loginType = "4";
                break;
            case R.id.ll_login_type_administrator:
                img_login_type_user.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_monitors.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_administrator.setImageResource(R.drawable.xuanzhong_icon);
                img_login_type_handlers.setImageResource(R.drawable.weixuanzhong_icon);
                Contants.loginType = "2";
                break;
            case R.id.ll_login_type_handlers:
                img_login_type_user.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_monitors.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_administrator.setImageResource(R.drawable.weixuanzhong_icon);
                img_login_type_handlers.setImageResource(R.drawable.xuanzhong_icon);
                Contants.loginType = "3";
                break;
            case R.id.bt_login_type_next:
                // Each code reads a different cache key into Contants.user before goLogin ("1"
                // ACACHE_User, "2" ACACHE_JOINING_TRADER, "3" ACACHE_DRIVER, "4" ACACHE_MONITORS).
                // A code outside these four leaves Contants.user untouched and does not navigate.
                if ("1".equals(Contants.loginType)) {//用户
                    Contants.user = (User) ACache.get(mContext).getAsObject(Contants.ACACHE_User);
                    GAcitvity.goLogin(mContext, isExit);
                } else if ("2".equals(Contants.loginType)) {//管理者
                    Contants.user = (User) ACache.get(mContext).getAsObject(Contants.ACACHE_JOINING_TRADER);
                    GAcitvity.goLogin(mContext, isExit);
                } else if ("3".equals(Contants.loginType)) {//经办人
                    Contants.user = (User) ACache.get(mContext).getAsObject(Contants.ACACHE_DRIVER);
                    GAcitvity.goLogin(mContext, isExit);
                } else if ("4".equals(Contants.loginType)) {
                    Contants.user = (User) ACache.get(mContext).getAsObject(Contants.ACACHE_MONITORS);
                    GAcitvity.goLogin(mContext, isExit);
                }
                break;
            // Skips role choice. It clears the shared user and resets the code to "1", so no
            // cached user or earlier role carries into the main screen. It then opens that screen
            // and finishes this one, so back does not return here.
            case R.id.ll_right:
                Contants.user = null;
                Contants.loginType = "1";
                GAcitvity.goMyUserMain(mContext, false, "one");
                finish();
                break;
            default:
                break;
        }
    }

    public MyBroadcastReceiver receiver;

    /**
     * Any broadcast matching the filter set up in onResume closes this screen; the intent contents
     * are ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A single receiver is registered once across resumes. A new one is built only after
        // onDestroy has unregistered it and set it to null.
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.role");
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps the receiver active while the activity is paused or
        // stopped, so a "com.role" broadcast can still close it from the background.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
