/*
 * A settings screen for a logged-in driver that shows the avatar, name and company from the shared
 * Contants.user and offers password change, an about page and logout. Logout is asynchronous:
 * HttpTask.logout reports back through mHandler, and message 2 clears the session and closes the
 * app's activities.
 */
package com.alderia.unitedconstruction.activity.franchiseedriver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetor.app.AppManager;
import com.sytetor.utils.ACache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.activity.BaseActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMineAboutActivity;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.view.RoundImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class FranchiseeDriverReportSetting extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_franchisee_driver_logout)
    private Button btn_franchisee_driver_logout;
    @ViewInject(R.id.rl_franchisee_driver_update_pwd)
    private RelativeLayout rl_franchisee_driver_update_pwd;
    @ViewInject(R.id.rl_franchisee_driver_about)
    private RelativeLayout rl_franchisee_driver_about;

    @ViewInject(R.id.iv_franchisee_driver_avatar)
    private RoundImageView iv_franchisee_driver_avatar;
    @ViewInject(R.id.tv_franchisee_driver_name)
    private TextView tv_franchisee_driver_name;
    @ViewInject(R.id.tv_franchisee_driver_company)
    private TextView tv_franchisee_driver_company;

    private ImageLoader imageLoader;

    @Override
    protected String getPageTitle() {
        return "设置";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_driver_report_setting;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        initData();
        setListener();
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        // The profile is filled only when loginType is "3"; otherwise the views keep their layout
        // defaults.
        if ("3".equals(Contants.loginType)) {
            WzhL.e(Contants.user.toString());
            // When the avatar is empty, no load starts and the layout's default image stays.
            if (Contants.user.getAvatar() != null && !TextUtils.isEmpty(Contants.user.getAvatar())) {
                initLoder();
            }
            if (Contants.user.getTrueName() != null && !TextUtils.isEmpty(Contants.user.getTrueName())) {
                tv_franchisee_driver_name.setText(Contants.user.getTrueName());
            } else {
                tv_franchisee_driver_name.setText("");
            }
            if (Contants.user.getProviderName() != null && !TextUtils.isEmpty(Contants.user.getProviderName())) {
                // The company line is prefixed with a label, and an empty name clears the text
                // entirely.
                tv_franchisee_driver_company.setText("所属公司:"+Contants.user.getProviderName());
            } else {
                tv_franchisee_driver_company.setText("");
            }
        }
    }

    public void initLoder() {
        // The default head image covers both an empty URI and a failed load, and results are
        // cached in memory and on disk.
        DisplayImageOptions build = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.bg_user_default_head).showImageOnFail(
                R.drawable.bg_user_default_head).cacheInMemory(true)
                .cacheOnDisc(true).build();
        ImageLoader.getInstance().displayImage(Contants.user.getAvatar(), iv_franchisee_driver_avatar, build);
    }

    private void setListener() {
        rl_franchisee_driver_update_pwd.setOnClickListener(this);
        rl_franchisee_driver_about.setOnClickListener(this);
        btn_franchisee_driver_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_franchisee_driver_update_pwd:
                GAcitvity.goForgetPasswordTwo(this, "", false);
                break;
            case R.id.rl_franchisee_driver_about:
                startPager(FranchiseeMineAboutActivity.class);
                break;
            case R.id.btn_franchisee_driver_logout:
                // The server reply comes back through mHandler and not as a return value.
                HttpTask.logout(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType);
                break;
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread.
     * Message codes other than 2 are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:             //退登请求
                    // The role-choice screen starts first, then the cached driver data is removed,
                    // RongIM logs out only while connected, the shared user and login type are
                    // cleared, and finally this activity and all activities tracked by AppManager
                    // are finished.
                    GAcitvity.goRoleChoice(mContext, true);
                    ACache.get(mContext).remove(Contants.ACACHE_DRIVER);
                    if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().getCurrentConnectionStatus()) {
                        RongIM.getInstance().logout();
                    }
                    Contants.user = null;
                    Contants.loginType = null;
                    finish();
                    AppManager.getInstance().finishActivities();
                    break;

            }
        }
    };
}
