/*
 * Shows a bottom share panel and hands the chosen share to ShareSDK's OnekeyShare. popupWindow
 * inflates the panel and gives each of five rows a listener that calls showShare with one fixed
 * platform name; a cancel label closes the panel. showShare copies the ShareModel into
 * OnekeyShare, trimming the title and text, choosing a remote image over a local one, and opens
 * the share interface. The share rows do not dismiss the panel.
 */
package com.alderia.unitedconstruction.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sytetor.utils.L;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.ShareModel;

public class Share {
    /**
     * 弹出popWindow 分享
     */
    public static void popupWindow(final Activity activity,
                                   final ShareModel mShareModel, View v) {
        View popupwin = LayoutInflater.from(activity).inflate(
                R.layout.popup_window_share, null);
        popupwin.setDrawingCacheEnabled(true);
        LinearLayout ll_share_to_weixin = (LinearLayout) popupwin.findViewById(R.id.ll_share_to_weixin);
        LinearLayout ll_share_to_friend = (LinearLayout) popupwin.findViewById(R.id.ll_share_to_friend);
        LinearLayout ll_share_to_qq = (LinearLayout) popupwin.findViewById(R.id.ll_share_to_qq);
        LinearLayout ll_share_to_qq_zone = (LinearLayout) popupwin.findViewById(R.id.ll_share_to_qq_zone);
        LinearLayout ll_share_to_weibo = (LinearLayout) popupwin.findViewById(R.id.ll_share_to_weibo);
        TextView tv_share_cancel = (TextView) popupwin.findViewById(R.id.tv_share_cancel);

        ll_share_to_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(activity, mShareModel, Wechat.NAME);
            }
        });
        ll_share_to_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(activity, mShareModel,
                        WechatMoments.NAME);
            }
        });
        ll_share_to_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(activity, mShareModel,
                        QQ.NAME);
            }
        });
        ll_share_to_qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(activity, mShareModel,
                        QZone.NAME);
            }
        });
        ll_share_to_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(activity, mShareModel,
                        SinaWeibo.NAME);
            }
        });
        // The final true makes the popup focusable, so it takes touches and the back key while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(popupwin,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity
                .getResources().getColor(R.color.transshare)));
        // Anchored to the bottom centre of the window that holds v, spanning its full width.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        // Applies the outside-touch setting, made after showAtLocation, to the popup already on
        // screen.
        popupWindow.update();
        // Registered after showing; the listener closes over the final popupWindow, so the window
        // must exist before this step.
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    public static void showShare(Activity activity, ShareModel mShareModel,
                                  String platform) {
        // The model is dereferenced here first, so a null mShareModel fails before any share
        // setup.
        L.i("mShareModel=" + mShareModel.toString());
        // The SDK is initialised on every share, so showShare can be called without any earlier
        // setup.
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        String title = "";
        // Titles over 30 characters are cut to their first 28: a 35-character title keeps 28, a
        // 30-character one stays whole, and a null title becomes empty.
        if (mShareModel.getTitle() != null && mShareModel.getTitle().length() > 30)
            title = mShareModel.getTitle().substring(0, 28);
        else if (mShareModel.getTitle() != null)
            title = mShareModel.getTitle();
        String conten = "";
        // Text over 38 characters is cut to exactly 38, so a 50-character text keeps 38; null text
        // becomes empty.
        if (mShareModel.getConten() != null && mShareModel.getConten().length() > 38) {
            conten = mShareModel.getConten().substring(0, 38);
        } else if (mShareModel.getConten() != null) {
            conten = mShareModel.getConten();
        }
        // 标题
        oks.setTitle(title);
        // 标题跳转链接
        oks.setTitleUrl(mShareModel.getTitleUrl());
        // 分享文本
        oks.setText(conten);
        // A remote image URL wins; the local path is used only when no URL is set, and with
        // neither no image is attached.
        if (mShareModel.getImg() != null)
            oks.setImageUrl(mShareModel.getImg());
        else if (mShareModel.getImagePath() != null) {
            // 图片的本地路径
            oks.setImagePath(mShareModel.getImagePath());
        }
        oks.setUrl(mShareModel.getUrl());
        oks.setComment(mShareModel.getComment());

        // 分享此内容的网站名称
        oks.setSite(activity.getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl(mShareModel.getShareUrl());

        // A null platform leaves OnekeyShare without a fixed target.
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // 启动分享GUI
        oks.show(activity);
    }
}
