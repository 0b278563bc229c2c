package cn.sharesdk.tencent.qzone;

/** Stand-in for the ShareSDK QZone platform: its name for ShareSDK.getPlatform and OnekeyShare. */
public class QZone {
    public static final String NAME = "QZone";
}
