/*
 * Shows the splash layout, registers the activity with AppManager and initialises
 * AssetsDatabaseManager. After 2000 ms it routes to the guide on first run, or to role choice
 * otherwise, and finishes itself.
 */
package com.alderia.unitedconstruction.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytetor.app.AppManager;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.utils.AssetsDatabaseManager;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.utils.SpUtil;

// 起始页
public class SplashActivity extends Activity {
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        mContext = this;
        initView();
        initData();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ComeInPager();
            finish();
        }

    };

    /**
     * 进入界面
     */
    private void ComeInPager() {
        // A missing "isFirst" preference counts as true, so a fresh install goes to the guide;
        // this code only reads the flag and never writes it.
        boolean isFirst = SpUtil.getSp(this).getBoolean("isFirst", true);
        if (isFirst) {
            GAcitvity.goGuide(mContext);
        } else {
            GAcitvity.goRoleChoice(mContext, true);
        }
    }

    /**
     * 初始化视图
     */
    public void initView() {
        AppManager.getInstance().addActivity(this);
        // The delayed message fires once, and handleMessage ignores its content.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        AssetsDatabaseManager.initManager(getApplication());
    }

}
