/*
 * Main "my" screen: shows the user's avatar, display name and company, opens the evaluation,
 * password, complaint and about screens, and manages a new-message badge. The badge state is
 * shared through the ACache entry under Contants.FranchiseeNewMessage and a broadcast with action
 * "com.franchisee.my". onResume shows the badge when the cached message is "1", the receiver shows
 * it on any broadcast, and tapping the top-right button stores "-1", hides it and opens the
 * session list. The back key goes to DialogTip.QuitApp instead of the default handling.
 */
package com.alderia.unitedconstruction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetor.utils.ACache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.NewMessageModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.RoundImageView;

/**
 * 我的页面
 */
public class FranchiseeMyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_franchisee_mine_avatar)
    private RoundImageView iv_franchisee_mine_avatar;
    @ViewInject(R.id.tv_franchisee_mine_name)
    private TextView tv_franchisee_mine_name;
    @ViewInject(R.id.tv_franchisee_mine_company)
    private TextView tv_franchisee_mine_company;
    @ViewInject(R.id.rl_franchisee_mine_evaluate)
    private RelativeLayout rl_franchisee_mine_evaluate;

    @ViewInject(R.id.rl_franchisee_mine_update_pwd)
    private RelativeLayout rl_franchisee_mine_update_pwd;

    @ViewInject(R.id.rl_franchisee_mine_complaint)
    private RelativeLayout rl_franchisee_mine_complaint;

    @ViewInject(R.id.rl_franchisee_mine_about)
    private RelativeLayout rl_franchisee_mine_about;

    /**
     * Registered in onResume only while null, then unregistered and cleared in onDestroy.
     */
    public MyBroadcastReceiver receiver;

    private ImageLoader imageLoader;

    @Override
    protected String getPageTitle() {
        return "我的";
    }


    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_mine;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        setNotBack();
        img_base_right.setImageResource(R.drawable.zixun_icon);
        initData();
        setListener();
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        // Profile views are filled only when loginType is "2"; otherwise they keep what the layout
        // gives them.
        if ("2".equals(Contants.loginType)) {
            // The avatar request is made only when a non-empty URL exists.
            if (Contants.user.getAvatar() != null && !TextUtils.isEmpty(Contants.user.getAvatar())) {
                initLoder();
            }
            // Display name falls back from nickname to true name, then to username with no check.
            if (Contants.user.getNickname() != null && !TextUtils.isEmpty(Contants.user.getNickname())) {
                tv_franchisee_mine_name.setText(Contants.user.getNickname());

            } else if (Contants.user.getTrueName() != null && !TextUtils.isEmpty(Contants.user.getTrueName())) {
                tv_franchisee_mine_name.setText(Contants.user.getTrueName());
            } else {
                tv_franchisee_mine_name.setText(Contants.user.getUsername());
            }
            // The company line gets the "所属公司:" prefix, or is blanked when there is no company
            // name.
            if (Contants.user.getCompanyName() != null && !TextUtils.isEmpty(Contants.user.getCompanyName())) {
                tv_franchisee_mine_company.setText("所属公司:" + Contants.user.getCompanyName());
            } else {
                tv_franchisee_mine_company.setText("");
            }
        }


    }

    public void initLoder() {
        // An empty URI and a failed load both show the default head image, and the image is cached
        // in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_user_default_head) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_user_default_head) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();

        ImageLoader.getInstance().displayImage(Contants.user.getAvatar(), iv_franchisee_mine_avatar, options);
    }

    private void setListener() {
        ll_right.setOnClickListener(this);
        rl_franchisee_mine_evaluate.setOnClickListener(this);
        rl_franchisee_mine_update_pwd.setOnClickListener(this);
        rl_franchisee_mine_complaint.setOnClickListener(this);
        rl_franchisee_mine_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_franchisee_mine_evaluate://我的评价
                startPager(FranchiseeMineEvaluateActivity.class);
                break;
            case R.id.rl_franchisee_mine_update_pwd:
                // Password change goes through GAcitvity.goForgetPasswordTwo with an empty string
                // and false, not through FranchiseeMineUpdatePwdActivity.
                GAcitvity.goForgetPasswordTwo(this, "", false);
                break;
            case R.id.rl_franchisee_mine_complaint://投诉
                startPager(FranchiseeMineComplaintActivity.class);
                break;
            case R.id.rl_franchisee_mine_about:
                startPager(FranchiseeMineAboutActivity.class);
                break;
            case R.id.ll_right:
                // Storing "-1" marks the messages as seen, so onResume won't show the badge again
                // until the cached value becomes "1".
                NewMessageModel newMessageModel = new NewMessageModel();
                newMessageModel.setMessage("-1");
                ACache.get(mContext).put(Contants.FranchiseeNewMessage, newMessageModel);
                img_msg_new.setVisibility(View.GONE);
                GAcitvity.goSessionList(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag;
        // Back opens DialogTip.QuitApp and returns true so the default back handling never runs;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogTip.QuitApp(this);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewMessageModel newMessageModel = (NewMessageModel) ACache.get(mContext).getAsObject(Contants.FranchiseeNewMessage);
        if (newMessageModel != null) {
            // Only "1" shows the badge; any other value, or no entry at all, leaves the badge's
            // visibility as it is.
            if ("1".equals(newMessageModel.getMessage())) {
                img_msg_new.setVisibility(View.VISIBLE);
            }
        }
        // onResume runs on every return to the screen, so this null check keeps a second receiver
        // from being registered.
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.franchisee.my");
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the badge on this screen only and writes nothing to the cache.
            img_msg_new.setVisibility(View.VISIBLE);
        }
    }

}
