package cn.sharesdk.sina.weibo;

/** Stand-in for the ShareSDK Sina Weibo platform: its name for ShareSDK.getPlatform and OnekeyShare. */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
