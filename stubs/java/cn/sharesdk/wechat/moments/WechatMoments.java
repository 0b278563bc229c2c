package cn.sharesdk.wechat.moments;

/** Stand-in for the ShareSDK WeChat Moments platform: its name for ShareSDK.getPlatform and OnekeyShare. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
