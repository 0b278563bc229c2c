/*
 * Account screen with rows for the help center, about and change password, plus a logout button.
 * Row clicks navigate straight away through GAcitvity. The logout button calls HttpTask.logout,
 * and a message with what 2 on mHandler then clears the session. That step opens role choice,
 * removes the cached ACACHE_MONITORS entry, disconnects RongIM if it is connected and nulls the
 * shared user and login type. It then finishes every activity.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sytetor.app.AppManager;
import com.sytetor.utils.ACache;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MyMonitorsActivity extends BaseActivity implements View.OnClickListener {

    Button bt_my_personal_exit;
    LinearLayout ll_my_help; // 帮助中心
    LinearLayout ll_change_password; // 修改密码
    LinearLayout ll_my_about; // 关于

    @Override
    protected String getPageTitle() {
        return "我的";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_my_monitors;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private void initView() {
        bt_my_personal_exit = (Button) findViewById(R.id.bt_my_personal_exit);

        ll_my_help = (LinearLayout) findViewById(R.id.ll_my_help);
        ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
        ll_my_about = (LinearLayout) findViewById(R.id.ll_my_about);
    }

    private void setView() {
        ll_my_help.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_my_about.setOnClickListener(this);
        bt_my_personal_exit.setOnClickListener(this);
    }

    private void init() {
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs only after the logout request reports back with what 2.
                case 2:// 退出
                    GAcitvity.goRoleChoice(mContext, true);
                    // Drops the cached entry under ACACHE_MONITORS so it is not reused by a later
                    // session.
                    ACache.get(mContext).remove(Contants.ACACHE_MONITORS);
                    // Calls RongIM logout only while the client status is CONNECTED.
                    if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().getCurrentConnectionStatus()) {
                        RongIM.getInstance().logout();
                    }
                    // After this, code that reads Contants.user.getToken(), as the list screens
                    // do, needs a fresh login first.
                    Contants.user = null;
                    Contants.loginType = null;
                    finish();
                    // Closes the remaining activities tracked by AppManager after finishing this
                    // one.
                    AppManager.getInstance().finishActivities();
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_help: // 帮助中心
                GAcitvity.goHelpCenter(mContext);
                break;
            case R.id.ll_my_about: // 关于
                GAcitvity.goFranchiseeMineAbout(mContext);
                break;
            case R.id.ll_change_password: // 修改密码
                // Reuses the forgot-password flow with an empty string and false as arguments.
                GAcitvity.goForgetPasswordTwo(mContext, "", false);
                break;
            case R.id.bt_my_personal_exit: // 退出登录
                // Passes the user id before the token, the reverse of the order used by the list
                // requests.
                HttpTask.logout(mContext, mHandler, false, Contants.user.getId(),Contants.user.getToken(),Contants.loginType);
                break;
        }
    }
}
