/*
 * Holds the server endpoint URLs as string constants, each made by appending a controller path to
 * BASE_Url. BASE_Url comes from the system property unitedconstruction.base.url, with a built-in
 * default when the property is absent. It is read once, when the class initializes, so setting the
 * property later changes none of these values. Paths are appended with no separator, so an
 * override must end with a slash; otherwise a value ending in "api" would produce
 * "apiloginApiController/userLogin". Some constants share the same target, for example
 * FRANCHISEE_DEVICE_DETAIL and GET_MACHINE_DESCUSER.
 */
package com.alderia.unitedconstruction.http;

/**
 * http接口文档操作的地址
 */

public class HttpUrl {

    /**
     * This is the string "0". Matching a reply code against it needs a text comparison with
     * equals, so a code of "00" or a numeric 0 would not match.
     */
    public static final String SUCCESS_CODE = "0";

    // 接口基础地址
    public static final String BASE_Url = System.getProperty("unitedconstruction.base.url", "http://203.0.113.10:80/engine/api/");
    // 获取应用版本信息
    public static final String UPLOAD_VERSION = BASE_Url + "publicApiController/getAppVersionInfo";
    // 用户注册
    public static final String USER_REGIST = BASE_Url + "loginApiController/userRegist";
    // 用户登陆
    public static final String USER_LOGIN = BASE_Url + "loginApiController/userLogin";
    //司机登陆
    public static final String DRIVER_LOGIN_DEVICE = BASE_Url + "loginApiController/driverLogin";
    //监控登陆
    public static final String SEER_LOGIN = BASE_Url + "loginApiController/seerLogin";
    //加盟商登陆
    public static final String FRANCHISEE_LOGIN = BASE_Url + "loginApiController/providerLogin";
    // 用户登陆通过第三方帐号
    public static final String LOGIN_BYOPEN_IDUSER = BASE_Url + "loginApiController/loginByOpenIdUser";
    // 发送短信验证码
    public static final String SEND_MSM = BASE_Url + "loginApiController/sendMSM";
    // 用户登出
    public static final String LOGOUT = BASE_Url + "loginApiController/logout";
    // 用户绑定手机
    public static final String BINDING_PHONE = BASE_Url + "loginApiController/bindingPhone";
    // 重置密码
    public static final String RESET_PWD = BASE_Url + "loginApiController/resetPwd";
    //设备列表
    public static final String GET_MACHINE_LIST_USER = BASE_Url + "machineApiController/getMachineListUser";
    //     工作状态
    public static final String WORK_STATUS = BASE_Url + "machineApiController/getMachineSignList";
    //获取用户的设备状态
    public static final String USER_WORK_STATUS = BASE_Url + "machineApiController/getMachineSignListUser";
    //    获取设备出租相关条目
    public static final String GET_MACHINE_RENT_LIST = BASE_Url + "machineApiController/getMachineRentList";
    //    获取设备详情
    public static final String GET_MACHINE_DESCUSER = BASE_Url + "machineApiController/getMachineDesc";


    //    获取设备预警状态
    public static final String GET_MACHINE_EXCEPTION_STATUS = BASE_Url + "machineApiController/getMachineExceptionStatus";

//    客户订单信息获取
    public static final String GET_ORDER_LIST_USER = BASE_Url + "orderApiController/getOrderListUser";
    //    客户订单详情
    public static final String GET_ORDER_DESC = BASE_Url + "orderApiController/getOrderDesc";
    //    项目管理详情
    public static final String GET_PROJECT_DESC = BASE_Url + "projectApiController/getProjectDesc";
    //    驾驶员详情获取
    public static final String GET_PROJECT_DRIVER_DESC = BASE_Url + "projectApiController/getProjectDriverDesc";
    //驾驶 员信息获取
    public static final String GET_PROJECT_DRIVER_LIST_USER = BASE_Url + "projectApiController/getProjectDriverListUser";
    //项目设备获取
    public static final String GET_PROJECT_MACHINE_LIST = BASE_Url + "projectApiController/getProjectMachineList";
    //项目订单获取
    public static final String GET_PROJECT_ORDER_LIST = BASE_Url + "projectApiController/getProjectOrderList";
    //项目联系人获取
    public static final String GET_PROJECT_CONTACT = BASE_Url + "projectApiController/getProjectContactList";
    // 项目保存
    public static final String SAVE_PROJECT = BASE_Url + "projectApiController/saveProject";
    //    项目结束
    public static final String UPDATE_PROJECT_FINALLY = BASE_Url + "projectApiController/updateProjectFinally";

//    新增项目联系人
    public static final String ADD_PROJECT_CONTACT = BASE_Url + "projectApiController/addProjectContact";
//    获取项目管理列表
    public static final String GET_PROJECT_LIST = BASE_Url + "projectApiController/getProjectList";
    //    司机工作经历（仅基础地址）
    public static final String GET_DRIVER_WORK_EXPERIENCE = BASE_Url;
    //    获取合同列表
    public static final String GET_CONTRACT_LIST = BASE_Url + "publicApiController/getContractList";
    //    添加监控
    public static final String ADD_PROJECT_SEER = BASE_Url + "projectApiController/addProjectSeer";
    //    取消订单
    public static final String CANCEL_ORDER_USER = BASE_Url + "orderApiController/cancelOrderUser";
    //    删除订单
    public static final String DELETE_ORDER_USER = BASE_Url + "orderApiController/deleteOrderUser";
//    项目监控人 获取
    public static final String GET_PROJECT_SEER = BASE_Url + "projectApiController/getProjectSeer";
    //    获取司机租赁信息
    public static final String GET_DRIVER_REN_LIST = BASE_Url + "driverApiController/getDriverRentList";
    //    获取机构合作列表
    public static final String GET_COOPERATION_LIST = BASE_Url + "userApiController/getCooperationList";
    //    获取设备订单列表
    public static final String GET_MACHINE_ORDER_LIST = BASE_Url + "machineApiController/getMachineOrderList";
    //    司机离开
    public static final String DRIVER_CANCEL_SIGN = BASE_Url + "driverApiController/driveLeave";
    //    获取机构合作投诉列表
    public static final String GET_REPORT_LIST = BASE_Url + "userApiController/getReportList";
    //   加盟商获得设备数据
    public static final String FRANCHISEE_DEVICE_LIST = BASE_Url + "machineApiController/getMachineListProvider";
    //司机列表
    public static final String FRANCHISEE_PERSON_LIST = BASE_Url + "driverApiController/getDriverListProvider";
//    设备详情
    public static final String FRANCHISEE_DEVICE_DETAIL = BASE_Url + "machineApiController/getMachineDesc";
//   驾驶员详情
    public static final String FRANCHISEE_PERSON_DETAIL = BASE_Url + "driverApiController/getDriverDesc";
//    监控详情
    public static final String GET_MONITORS_DATA = BASE_Url + "seerApiController/getSeerDesc";
//    评论
    public static final String FRANCHISEE_ADD_COMMENT = BASE_Url + "commentApiController/addCommentProvider";
//    投诉
    public static final String FRANCHISEE_ADD_REPORT = BASE_Url + "providerApiController/addReport";
//    评论详情
    public static final String FRANCHISEE_COMMENT_DETAIL = BASE_Url + "commentApiController/getCommentListProvider";
//    设备评论详情
    public static final String FRANCHISEE_DEVICE_COMMENT_DETAIL = BASE_Url + "commentApiController/getMachineCommentList";
//    机构获取信息详情
    public static final String GET_USER_DATA = BASE_Url + "userApiController/getUserDesc";
//    机构修改信息
    public static final String SAVE_INFO = BASE_Url + "userApiController/saveInfo";
//    机构重置密码
    public static final String USER_RESET_PWD = BASE_Url + "userApiController/resetPwd";
//    司机重置密码
    public static final String DRVER_RESET_PWD = BASE_Url + "driverApiController/resetPwd";
//    获取加盟商详情
    public static final String GET_JOINING_DATA = BASE_Url + "providerApiController/getProviderDesc";
//    提交意见
    public static final String ADD_IDEA = BASE_Url + "publicApiController/addIdea";
//    监控重置密码
    public static final String SEER_RESET_PWD = BASE_Url + "seerApiController/resetPwd";
//    监控重置密码
    public static final String RESET_SEER_PWD = BASE_Url + "seerApiController/resetSeerPwd";
//    加盟商重置密码
    public static final String PROVIDER_RESET_PWD = BASE_Url + "providerApiController/resetPwd";
//    监控人添加投诉
    public static final String SEER_ADD_REPORT = BASE_Url + "seerApiController/addReport";
    //    司机签到列表
    public static final String GET_DRIVER_SIGN_LOGLIST = BASE_Url + "driverApiController/getDriverSignLogList";
    //    司机当前接单
    public static final String GET_DRIVER_CURRENT_PROJECT = BASE_Url + "driverApiController/getDriverCurrentProject";
    //    温运到达接口
    public static final String DRIVER_ARRIVE_TEMP = BASE_Url + "driverApiController/driverArriveTemp";
//      司机历史接单
    public static final String GET_DRIVER_HISTORY_PROJECT = BASE_Url + "driverApiController/getDriverHistoryProject";
            //司机签到
    public static final String DRIVER_SIGN = BASE_Url + "driverApiController/driveArrive";
//    温运司机当天签到状态查询
    public static final String DRIVER_SIGN_TODAY = BASE_Url + "driverApiController/getDriverSignLogToday";
//    驾驶员故障上报
    public static final String DRIVER_ADD_FAULT = BASE_Url + "machineApiController/addFault";
//    更新推送 司机
    public static final String DRIVER_APICONTROLLER = BASE_Url + "driverApiController/editPush";
//    用户投诉
    public static final String ADD_REPORT = BASE_Url + "userApiController/addReport";
    //加盟商退货
    public static final String FRANCHISEE_RETURN_DEVICE = BASE_Url + "orderApiController/confirmReturn";
    //    加盟商订单列表
    public static final String FRANCHISEE_ORDER = BASE_Url + "orderApiController/getOrderListProvider";
    //    加盟商接单
    public static final String FRANCHISEE_ACCEPT_ORDER = BASE_Url + "orderApiController/acceptOrder";
    //    加盟商取消订单
    public static final String FRANCHISEE_CANCEL_ORDER = BASE_Url + "orderApiController/cancelOrderCompany";
    //    帮助中心列表
    public static final String GET_HELP_CENTER_LIST = BASE_Url + "publicApiController/getHelpCenterList";
//    加盟商投诉
    public static final String FRANCHISEE_ADD_PROVIDER_REPORT = BASE_Url + "providerApiController/addReport";
//    获取加盟商电话
    public static final String GET_JOIN_PHONE = BASE_Url + "publicApiController/getJoinPhone";
    //    获取司机租赁
    public static final String DRIVER_DRIVER_RENT = BASE_Url + "driverApiController/getDriverRent";
//    关于我们
    public static final String GET_ABOUT_US = BASE_Url + "publicApiController/getAboutUs";
//    用户收藏
    public static final String GET_COLLECT_LIST = BASE_Url + "userApiController/getCollectList";
    //    轮播图
    public static final String GET_CAROUSEL_LIST = BASE_Url + "carouselApiController/getCarouselList";
//    评论
    public static final String GET_COMMENT_USER = BASE_Url + "commentApiController/getCommentList";
    //    司机评论
    public static final String GET_DRIVER_COMMENT_LIST = BASE_Url + "commentApiController/getDriverCommentList";
    //    设备评论
    public static final String GET_MACHINE_COMMENT_LIST = BASE_Url + "commentApiController/getMachineCommentList";
    //    监控接口，给司机签到和离开确认
    public static final String CONFIRM_LOG_SIGN = BASE_Url + "seerApiController/confirmLogSign";
    //更新推送 用户
    public static final String USER_APICONTROLLER = BASE_Url + "userApiController/editPush";
    //更新推送 加盟商
    public static final String PROVIDER_APICONTROLLER = BASE_Url + "providerApiController/editPush";
    //更新推送 监控
    public static final String SEER_APICONTROLLER = BASE_Url + "seerApiController/editPush";
    //    获取聊天token
    public static final String GET_CHAT_TOKEN = BASE_Url + "publicApiController/getChatToken";
    //    获取聊天官方id
    public static final String GET_CHAT_OFFICIALID = BASE_Url + "publicApiController/getChatOfficialId";
    //    根据类别获取联系人列表
    public static final String GET_CATEGORY_CONTACT_LIST = BASE_Url + "categoryApiController/getCategoryContactList";
//    用户添加评论
    public static final String ADD_COMMENT_USER = BASE_Url + "commentApiController/addCommentUser";
//    用户/组织的设备异常状态列表
    public static final String GET_WARNING_MACHINE = BASE_Url + "machineApiController/getWarningMachine";
//    根据类型获取设备列表
    public static final String CATEGORY_MACHINE_LIST = BASE_Url + "categoryApiController/getCategoryMachineList";
    // 添加收藏
    public static final String ADD_COLLECT = BASE_Url + "userApiController/addCollect";
    // 取消收藏
    public static final String CANCEL_COLLECT = BASE_Url + "userApiController/cancelCollect";
    // 获取消息列表
    public static final String GET_MESSAGE_LIST = BASE_Url + "messageApiController/getMessageList";
    //    新增项目
    public static final String ADD_PROJECT = BASE_Url + "projectApiController/addProject";
    //	添加订单
    public static final String ADD_ORDER = BASE_Url + "orderApiController/addOrder";

    // 认证申请
    public static final String AUTH_APPLY = BASE_Url + "userApiController/authApply";
    // 合作方申请
    public static final String PROVIDER_APPLY = BASE_Url + "userApiController/providerApply";


}
