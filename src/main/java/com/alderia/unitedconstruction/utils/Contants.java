/*
 * Holds app-wide values as public static fields: cache key names, message keys, the app id, and
 * mutable shared state such as the current user, push registration id, login type, project and
 * various flags. Every field except APP_ID can be reassigned, so any class may read or overwrite
 * this shared state.
 */
package com.alderia.unitedconstruction.utils;

import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.User;

import java.util.ArrayList;
import java.util.List;

public class Contants {
    public static String CACHE_DIR = "cc";
    public static String ACACHE_User = "user";
    public static String ACACHE_JOINING_TRADER = "joining_trader";//加盟商
    public static String ACACHE_DRIVER = "driver";//司机
    public static String ACACHE_MONITORS = "monitors";//监管人员
    public static String UserNewMessage="user_new_message";//用户最新的消息
    public static String FranchiseeNewMessage="franchisee_new_message";//加盟商最新的消息
    public static String DriverNewMessage="franchisee_new_message";//司机最新的消息
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信app_id
    /**
     * Stays null until some code assigns it, so readers must handle null.
     */
    public static User user;
    public static List<String> mIDs = new ArrayList<>();
    public static boolean uploadStaffbook=false;//是否上传员工名册了
    public static String mRegId;//推送ID
    public static String loginType;//登录状态
    public static String uploadOrderStatic="100";
    public static boolean isCollect=true;//是否显示收藏
    public static boolean isCustomerService=false;
    public static ProjectModel projectModel;//项目信息
}
