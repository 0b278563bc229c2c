/*
 * Message-reminder settings: checkboxes show and change the scene mode kept by ToolSwitchHelper,
 * where mode 2 goes with the voice box checked and modes 0 and 1 with it unchecked. onResume syncs
 * the voice box from the mode and then from the music volume each time the screen shows, and
 * onClick writes a new mode from the boxes' states.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.sytetor.utils.L;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.utils.ToolSwitchHelper;

/**
 * 消息提醒
 */
public class FranchiseeMsgNotifyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.cb_about_msg_notify)
    private CheckBox cb_about_msg_notify;
    @ViewInject(R.id.cb_about_msg_vibrate)
    private CheckBox cb_about_msg_vibrate;
    @ViewInject(R.id.cb_about_msg_voice)
    private CheckBox cb_about_msg_voice;
    AudioManager mAudioManager; //音量管理
    int currentVolume; //当前音量
    /**
     * Scene mode read in onResume; no branch acts on it.
     */
    int vibrationState;

    @Override
    protected String getPageTitle() {
        return "消息提醒";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_about_msg;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        initView();
        setListener();
    }

    private void initView() {

    }

    private void setListener() {
        cb_about_msg_notify.setOnClickListener(this);
        cb_about_msg_vibrate.setOnClickListener(this);
        cb_about_msg_voice.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mode 2 checks the voice box, modes 0 and 1 clear it, and any other value leaves it as it
        // was.
        switch (ToolSwitchHelper.getSceneMode(mContext)) {
            case 0:
                cb_about_msg_voice.setChecked(false);
                break;
            case 1:
                cb_about_msg_voice.setChecked(false);
                break;
            case 2:
                cb_about_msg_voice.setChecked(true);
                break;
        }
        mAudioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        // Runs after the mode switch and overrides it: with a music volume of 0 the box ends
        // unchecked even in mode 2, and with any volume above 0 it ends checked.
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume != 0) {
            cb_about_msg_voice.setChecked(true);
        } else {
            cb_about_msg_voice.setChecked(false);
        }

        vibrationState = ToolSwitchHelper.getSceneMode(mContext);//情景模式
        L.i("情景模式：" + ToolSwitchHelper.getSceneMode(mContext));
        if (vibrationState == 0) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_about_msg_voice:
                // The choice is saved as the scene mode; the box then shows the mode now in force.
                ToolSwitchHelper.setSceneMode(mContext, cb_about_msg_voice.isChecked() ? 2 : cb_about_msg_vibrate.isChecked() ? 1 : 0);
                switch (ToolSwitchHelper.getSceneMode(mContext)) {
                    case 0:
                        cb_about_msg_voice.setChecked(false);
                        break;
                    case 1:
                        cb_about_msg_voice.setChecked(false);
                        break;
                    case 2:
                        cb_about_msg_voice.setChecked(true);
                        break;
                }
                break;
            case R.id.cb_about_msg_vibrate:
                // Voice wins: voice checked gives 2, otherwise vibrate checked gives 1, otherwise
                // 0, so voice off and vibrate on stores 1. Unlike the voice case, the box is not
                // resynced here.
                ToolSwitchHelper.setSceneMode(mContext, cb_about_msg_voice.isChecked() ? 2 : cb_about_msg_vibrate.isChecked() ? 1 : 0);
                break;
            // The notify box has a listener but no case, so its clicks end here and change
            // nothing.
            default:
                break;
        }
    }
}
