/*
 * Shows one piece of equipment, identified by the "data" intent extra, as a list header with a
 * comments list below it. initChild runs initView, setView and init in that order, because each
 * step needs the views found by the step before it. init fires the details, comments and
 * rental-calendar requests, each given mHandler, and handleMessage stores the replies in shared
 * fields such as mRecommendedModel, imgList, mListAll and mStaticList. Once the details arrive,
 * setData fills the header, requests the exception status and starts a reverse geocode for the
 * location line. onClick then reads those same fields to open chats, collect, book, view photos,
 * show the calendar dialog or share, and backs off when a field is still empty.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sytetor.utils.Callback;
import com.sytetor.utils.DensityUtils;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverFixActivity;
import com.alderia.unitedconstruction.adapter.EquipmentDetailsAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.EquipmentDetailsModel;
import com.alderia.unitedconstruction.model.MachineExceptionStatusModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.model.ShareModel;
import com.alderia.unitedconstruction.model.StaticModel;
import com.alderia.unitedconstruction.utils.AppUtils;
import com.alderia.unitedconstruction.utils.Arith;
import com.alderia.unitedconstruction.utils.CalendarDialog;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.utils.Share;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.utils.WzhT;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import io.github.wangeason.multiphotopicker.PhotoPagerActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情
 */
public class EquipmentDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header containers, all found in the inflated header view except the three bottom-bar layouts
     * and ll_equipment_tip, which come from the activity layout.
     */
    LinearLayout ll_details_particulars;//费用
    LinearLayout ll_details_driver,ll_details_bottom_img,ll_details_information,ll_details_collection;
    LinearLayout ll_details_equipment,ll_details_appointment ,ll_details_evaluation;

    LinearLayout ll_details_static,ll_details_history,ll_details_wording,
            ll_details_abnormal,ll_details_leaseed,ll_details_check_status,ll_details_money,ll_equipment_tip;
    TextView tv_details_name,tv_details_money,tv_details_static,
            tv_details_driver,tv_details_serial_number,tv_details_type;
    TextView tv_details_brand,tv_details_address,tv_details_time,tv_details_wording,
            tv_details_static_now,tv_details_inthis,tv_details_intime,tv_details_collection,tv_details_abnormal;
    WebView wv_details_bottom_introduce;
    TextView tv_details_equipment,tv_details_evaluation;
    ImageView img_details_collection,img_details_big, // 标题下面图片
    img_details_bottom_one,img_details_bottom_two,img_details_bottom_three;
    View view_img_bottom_one,view_img_bottom_two,view_img_bottom_three;

    /**
     * Holds only the main image URL from the details reply, used as the photo list when the large
     * image is tapped.
     */
    private ArrayList<String> firstImg = new ArrayList<String>();

    /**
     * Gets every URL of imgList appended on each details reply; its size decides which of the
     * three thumbnails may open the photo pager.
     */
    private ArrayList<String> threeImg = new ArrayList<String>();

    /**
     * Kept as a field so onDestroy can release the geocoder created by the most recent
     * reverseGeoCode call.
     */
    private GeoCoder geoCoder;

    // 显示列表，这里显示评论列表
    ListView lv_details;

    // 列表
    List<EquipmentDetailsModel> mList,mListAll = new ArrayList<EquipmentDetailsModel>();

    // 列表适配器
    EquipmentDetailsAdapter mEquipmentDetailsAdapter;

    // 下拉刷新，加载更多
    SwipeRefreshLayout srf_swipe_details;

    // 管理类
    LoadMoreForListManager mLoadMoreForListManager;

    // 当前是显示那个模块的数据 true是评价模块 false是设备模块
    boolean isList = false;

    // 是否收藏
    boolean isCollection = true;
    // 图片
    List<String> imgList;

    /**
     * Null until the details reply is handled, so every click branch that reads it checks for null
     * first or runs only after setData.
     */
    RecommendedModel mRecommendedModel;

    // 可租状态
    List<StaticModel> mStaticList;

    //异常状态数据
    MachineExceptionStatusModel mMachineExceptionStatusModel;

    /**
     * One shared image loader that fills both the large image and the three thumbnails from URLs.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Page index kept as a String because HttpTask takes it that way; pull-to-refresh resets it to
     * "0" and load-more adds one through Integer.parseInt.
     */
    String page = "0";

    /**
     * Page size sent with every comments request, also as a String.
     */
    String pageSize = "10";

    /**
     * Filled from the "data" extra in init and sent with every request that needs the equipment,
     * including the exception status and the calendar dialog.
     */
    String equipmentId = "";

    // 年月
    String time = "";

    /**
     * Title text the base class shows for this screen.
     */
    @Override
    protected String getPageTitle() {
        return "设备详情";
    }

    @Override
    protected int getContentRes() {
        // The layout holding the swipe container, the list and the bottom bar with consult,
        // collect and book.
        return R.layout.activity_equipment_details;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Order matters: setView attaches listeners to views that initView has just looked up, and
        // init sizes those views and fills the list.
        initView();
        setView();
        init();
    }

    /**
     * method name 初始化控件
     */
    private void initView() {
        // Views outside the list come from the activity layout; everything else lives in the
        // header inflated below.
        srf_swipe_details = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_details);
        lv_details = (ListView) findViewById(R.id.lv_details);
        ll_details_information = (LinearLayout) findViewById(R.id.ll_details_information); // 点击咨询
        ll_details_collection = (LinearLayout) findViewById(R.id.ll_details_collection);// 点击收藏
        ll_details_appointment = (LinearLayout) findViewById(R.id.ll_details_appointment);// 点击预约
        img_details_collection = (ImageView) findViewById(R.id.img_details_collection);// 点击收藏图标
        tv_details_collection = (TextView) findViewById(R.id.tv_details_collection);// 点击收藏文字
        ll_equipment_tip = (LinearLayout) findViewById(R.id.ll_equipment_tip);

        // 获取Header
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the header takes its size from the ListView once it is
        // added.
        View view = mInflater.inflate(R.layout.item_list_details_heard, null);
        // 设备详情的布局
        ll_details_money = (LinearLayout) view.findViewById(R.id.ll_details_money); // 金额
        ll_details_static = (LinearLayout) view.findViewById(R.id.ll_details_static); // 状态
        ll_details_history = (LinearLayout) view.findViewById(R.id.ll_details_history);// 历史
        ll_details_particulars = (LinearLayout) view.findViewById(R.id.ll_details_particulars); // 费用
        ll_details_driver = (LinearLayout) view.findViewById(R.id.ll_details_driver); // 司机按钮
        ll_details_equipment = (LinearLayout) view.findViewById(R.id.ll_details_equipment); // 设备按钮
        ll_details_evaluation = (LinearLayout) view.findViewById(R.id.ll_details_evaluation); // 评价按钮
        tv_details_name = (TextView) view.findViewById(R.id.tv_details_name);// 名字
        tv_details_money = (TextView) view.findViewById(R.id.tv_details_money); // 金额
        tv_details_static = (TextView) view.findViewById(R.id.tv_details_static); // 状态
        tv_details_driver = (TextView) view.findViewById(R.id.tv_details_driver); // 司机
        tv_details_serial_number = (TextView) view.findViewById(R.id.tv_details_serial_number);// 车投编号
        tv_details_type = (TextView) view.findViewById(R.id.tv_details_type); // 机械类型
        tv_details_brand = (TextView) view.findViewById(R.id.tv_details_brand); // 品牌
        tv_details_address = (TextView) view.findViewById(R.id.tv_details_address); // 地址
        tv_details_time = (TextView) view.findViewById(R.id.tv_details_time); // 购买日期
        img_details_big = (ImageView) view.findViewById(R.id.img_details_big); // 大图
        ll_details_bottom_img = (LinearLayout) view.findViewById(R.id.ll_details_bottom_img);
        img_details_bottom_one = (ImageView) view.findViewById(R.id.img_details_bottom_one); // 设备三张图片
        img_details_bottom_two = (ImageView) view.findViewById(R.id.img_details_bottom_two); // 设备三张图片
        img_details_bottom_three = (ImageView) view.findViewById(R.id.img_details_bottom_three); // 设备三张图片
        wv_details_bottom_introduce = (WebView) view.findViewById(R.id.wv_details_bottom_introduce);// 设备简介
        tv_details_equipment = (TextView) view.findViewById(R.id.tv_details_equipment);// 设备
        tv_details_evaluation = (TextView) view.findViewById(R.id.tv_details_evaluation); // 评价
        view_img_bottom_one = view.findViewById(R.id.view_img_bottom_one);// 图片大小
        view_img_bottom_two = view.findViewById(R.id.view_img_bottom_two); // 图片大小
        view_img_bottom_three = view.findViewById(R.id.view_img_bottom_three); // 图片大小
        ll_details_wording = (LinearLayout) view.findViewById(R.id.ll_details_wording);//是否工作
        ll_details_abnormal = (LinearLayout) view.findViewById(R.id.ll_details_abnormal);//异常状态
        ll_details_check_status = (LinearLayout) view.findViewById(R.id.ll_details_check_status);//查看工作状态
        ll_details_leaseed = (LinearLayout) view.findViewById(R.id.ll_details_leaseed);
        tv_details_wording = (TextView) view.findViewById(R.id.tv_details_wording);
        tv_details_static_now = (TextView) view.findViewById(R.id.tv_details_static_now);
        tv_details_inthis = (TextView) view.findViewById(R.id.tv_details_inthis);
        tv_details_intime = (TextView) view.findViewById(R.id.tv_details_intime);
        tv_details_abnormal = (TextView) view.findViewById(R.id.tv_details_abnormal);
        // 添加Header
        lv_details.addHeaderView(view);
    }

    private void setView() {
        // Sets up the base title bar, including ll_right and img_base_right, which init later
        // adjusts by login type.
        setThreeBlueTitle();

        // One listener, this activity, handles every clickable view; onClick dispatches by view
        // id.
        ll_right.setOnClickListener(this);

        ll_details_static.setOnClickListener(this); // 状态
        ll_details_history.setOnClickListener(this); // 历史
        ll_details_particulars.setOnClickListener(this); // 费用
        ll_details_driver.setOnClickListener(this); // 司机
        ll_details_equipment.setOnClickListener(this); // 设备按钮
        ll_details_evaluation.setOnClickListener(this); // 评价按钮
        ll_details_information.setOnClickListener(this);// 点击咨询
        ll_details_collection.setOnClickListener(this); // 点击收藏
        ll_details_appointment.setOnClickListener(this);// 点击预约
        img_details_big.setOnClickListener(this); // 大图
        img_details_bottom_one.setOnClickListener(this); // 3张图片
        img_details_bottom_two.setOnClickListener(this);
        img_details_bottom_three.setOnClickListener(this);
        ll_details_wording.setOnClickListener(this);//是否工作
        ll_details_abnormal.setOnClickListener(this);//异常状态
        ll_details_check_status.setOnClickListener(this);//查看工作状态
    }

    /**
     * Sizes the images to the screen, reads the equipment id, fires the first three requests and
     * wires refresh and load-more.
     */
    private void init() {
        // 动态适配图片导航
        DisplayMetrics dm = new DisplayMetrics();
        // Only widthPixels is used from these metrics.
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 获得widthPixels

        // 手机宽度（像素）
        int width = dm.widthPixels;
        // 获取当前年月
        time = Arith.getLongToString(Arith.getInTime(),"yyyy-MM");
        /**
         * Method name 获取大图的尺值
         */
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, (int) Math.floor(width * 0.573));
        // Large image height is width times 0.573, rounded down; on a 1080 px wide screen
        // floor(618.84) gives 618 px.
        img_details_big.setLayoutParams(params);

        /**
         * Method name 获取小图的尺寸
         */
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                width, (int) Math.floor(width * 0.64));
        // Each thumbnail is full width and width times 0.64 high; at 1080 px that is floor(691.2)
        // = 691 px.
        img_details_bottom_one.setLayoutParams(params2);
        img_details_bottom_two.setLayoutParams(params2);
        img_details_bottom_three.setLayoutParams(params2);

        /**
         * Class 你最好在传过来之后要判断 传递数据是否为空
         */
        equipmentId = getIntent().getStringExtra("data");

        /**
         * Method name 网络请求设备大详情的方法
         */
        String userID = null;
        // Guests have no user, so the details request is sent with a null user id.
        if (Contants.user != null) {
            userID = Contants.user.getId();
        }
        // The details, comments and rental-list requests run in parallel; their replies reach
        // handleMessage in whatever order they finish.
        HttpTask.getMachineDescUser(mContext, mHandler, false, userID,equipmentId);
        // 评论http
        HttpTask.getMachineCommentList(mContext, mHandler, false, equipmentId,
                page, pageSize);

        // http获取时间
        HttpTask.getMachineRentList(mContext, mHandler, false, time, equipmentId);


        // 判断是司机端呢，还是加盟远担端
        /*"1"=加盟商","2"=远担,"3"=司机"*/
        if ("3".equals(Contants.loginType)){
            // Drivers (type "3") get a repair icon on the right button, and tapping it opens the
            // repair screen in onClick.
            img_base_right.setImageResource(R.drawable.weixiu_icon);
            ll_equipment_tip.setVisibility(View.GONE);
        }else if ("1".equals(Contants.loginType)){
            // Franchisees (type "1") get a share icon, and their tap posts message 666 to show the
            // share popup.
            img_base_right.setImageResource(R.drawable.share_icon);
            ll_equipment_tip.setVisibility(View.VISIBLE);
        }else {
            // Every other login type loses the right button entirely, so the ll_right click branch
            // is reached only for types "1" and "3".
            ll_right.setVisibility(View.GONE);
            ll_equipment_tip.setVisibility(View.GONE);
        }

        // Pull-to-refresh always restarts comments at page "0"; the spinner is cleared by handler
        // case 2 or -1111.
        srf_swipe_details
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        srf_swipe_details.setRefreshing(true);
                        page = "0";
                        // 评论http
                        HttpTask.getMachineCommentList(mContext, mHandler,
                                false, equipmentId, page, pageSize);
                    }
                });
        /**
         * Method name 设置加载更多
         */
        mLoadMoreForListManager = new LoadMoreForListManager(mContext,
                lv_details, new Callback() {
            @Override
            public void run(Object obj) {
                // Load-more fetches the next comments page only while the evaluation tab is
                // showing; on the equipment tab the callback does nothing.
                if (isList) {
                    // Moves to the next page before the request, so "0" becomes "1" and the reply
                    // is the next ten comments.
                    page = (Integer.parseInt(page) + 1) + "";
                    // 评论http
                    HttpTask.getMachineCommentList(mContext, mHandler,
                            false, equipmentId, page, pageSize);
                    // 获取更多
                }
            }
        });
        // The footer starts hidden because the equipment tab is shown first; the evaluation tab
        // shows it.
        mLoadMoreForListManager.hideFootView();
        // Starts with false, the same flag getInfo passes when no further page is available.
        mLoadMoreForListManager.noticeHideLoadView(false);

        // 对屏幕尺寸的适配
        mEquipmentDetailsAdapter = new EquipmentDetailsAdapter(mContext, mList);
        // Hands the screen width and a ratio of 1.00 to the adapter for sizing its images.
        mEquipmentDetailsAdapter.setImgWidth(width, 1.00); // 设备图片自适应
        lv_details.setAdapter(mEquipmentDetailsAdapter);
    }

    /**
     * method name 设置数据
     */
    public void setData() {
        if (imgList != null) {
            // Shows as many thumbnails as there are URLs, up to three; with 2 URLs the first two
            // are filled and the third is hidden, and an empty list hides all three.
            if (imgList.size() == 1) {
                img_details_bottom_one.setVisibility(View.VISIBLE);
                img_details_bottom_two.setVisibility(View.GONE);
                img_details_bottom_three.setVisibility(View.GONE);
                imageLoader.displayImage(imgList.get(0),
                        img_details_bottom_one);
            } else if (imgList.size() == 2) {
                img_details_bottom_one.setVisibility(View.VISIBLE);
                img_details_bottom_two.setVisibility(View.VISIBLE);
                img_details_bottom_three.setVisibility(View.GONE);
                imageLoader.displayImage(imgList.get(0),
                        img_details_bottom_one);
                imageLoader.displayImage(imgList.get(1),
                        img_details_bottom_two);
            } else if (imgList.size() >= 3) {
                img_details_bottom_one.setVisibility(View.VISIBLE);
                img_details_bottom_two.setVisibility(View.VISIBLE);
                img_details_bottom_three.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgList.get(0),
                        img_details_bottom_one);
                imageLoader.displayImage(imgList.get(1),
                        img_details_bottom_two);
                imageLoader.displayImage(imgList.get(2),
                        img_details_bottom_three);
            } else {
                img_details_bottom_one.setVisibility(View.GONE);
                img_details_bottom_two.setVisibility(View.GONE);
                img_details_bottom_three.setVisibility(View.GONE);
            }

            // 没有图片时不显示大图
            if (imgList.size() > 0) {
                // The large image reuses the first gallery URL; it is left untouched when imgList
                // is empty.
                imageLoader.displayImage(imgList.get(0), img_details_big);
            }
        }
        // 设置异常状态状态层的显示
        if ("1".equals(Contants.loginType)&&!mRecommendedModel.isSuccess()){
            ll_details_leaseed.setVisibility(View.GONE);
        }else {
            if (Contants.user ==null){
                ll_details_leaseed.setVisibility(View.GONE);
            }else {
                ll_details_leaseed.setVisibility(View.VISIBLE);
                // The reply lands in handler case 700, which toggles the abnormal label inside
                // this layer.
                HttpTask.getMachineExceptionStatus(mContext,mHandler,false,equipmentId);
            }
        }

        //得到设备的当前位置。然后跳用百度地图地址解析接口，得到最终的地址
        String longitude = mRecommendedModel.getLongitude();
        // Coordinates arrive as strings; both must be non-empty before parsing, otherwise the
        // location line shows a fixed fallback text.
        String latitude = mRecommendedModel.getLatitude();
        if (!TextUtils.isEmpty(longitude) &&  !TextUtils.isEmpty(latitude)){
            // LatLng takes latitude first, so the parsed values are passed in that order, not in
            // the order they were read.
            double latitude1 = Double.parseDouble(latitude);
            double longitude1 = Double.parseDouble(longitude);
            LatLng latLng = new LatLng(latitude1,longitude1);
            // The address is filled later by the geocoder callback, not here.
            reverseGeoCode(latLng);
        }else {
            tv_details_inthis.setText("无法获取当前位置");
        }

        String projectName = mRecommendedModel.getProjectName();
        // The current project name replaces the view's text only when it is present; otherwise the
        // layout's default stays.
        if (!TextUtils.isEmpty(projectName)){
            tv_details_static_now.setText(projectName);

        }


        // 是否工作
        //工作状态，0为休息，其他为工作
        if ("0".equals(mRecommendedModel.getWorkStatus())) {
            tv_details_wording.setText("休息中");
            ll_details_wording.setBackgroundResource(R.drawable.tv_work_status_bg);
        } else {
            tv_details_wording.setText("工作中");
            ll_details_wording.setBackgroundResource(R.drawable.tv_work_status_gary_bg);
        }
        // 租赁状态
        if (!TextUtils.isEmpty(mRecommendedModel.getRentStatus())){
            // "2" shows not rentable and "1" rentable; any other non-empty value leaves the text
            // as it was, and an empty value also shows not rentable.
            if ("2".equals(mRecommendedModel.getRentStatus())){
                tv_details_static.setText("不可租");
            }else if ("1".equals(mRecommendedModel.getRentStatus())){
                tv_details_static.setText("可租");
            }
        }else {
            tv_details_static.setText("不可租");
        }

        // 设备名称
        tv_details_name.setText(mRecommendedModel.getMachineName());
        // 设备价格
        tv_details_money.setText(mRecommendedModel.getPriceDay());
        // 设备专用司机名字
        if(mRecommendedModel.getDriver() == null || TextUtils.isEmpty(mRecommendedModel.getDriver().getTrueName())){
            // A missing driver object and a driver without a real name both show the
            // no-dedicated-driver text.
            tv_details_driver.setText("暂无专用司机");
        }else{
            tv_details_driver.setText(mRecommendedModel.getDriver().getTrueName());
        }

        // 车辆编号
        tv_details_serial_number.setText(mRecommendedModel.getMachineNo());
        // 机械类型
        tv_details_type.setText(mRecommendedModel.getCategoryName());
        // 机械品牌
        tv_details_brand.setText(mRecommendedModel.getBrand());
        /**
         * 当前地址的展示
         */
        tv_details_address.setText(mRecommendedModel.getProvinceName()+ mRecommendedModel.getCityName());
        // 购买日期
        tv_details_time.setText(mRecommendedModel.getBuyDate());
        // 设备简介
        wv_details_bottom_introduce
                .getSettings()
                .setJavaScriptEnabled(
                        true);
        // The introduction is HTML, so it is wrapped by getJSContent and loaded with a null base
        // URL in the WebView with JavaScript on.
        String content = getJSContent(mRecommendedModel.getMachineIntro());
        wv_details_bottom_introduce.loadDataWithBaseURL(
                null, content,
                "text/html", "utf-8", null);
        // Brings isCollection in line with the server so the next collect tap sends the correct
        // add or cancel request.
        if (mRecommendedModel.isCollect()) {
            isCollection = true;
            // 是否收藏
            img_details_collection.setImageResource(R.drawable.yishoucang_icon);
            tv_details_collection.setText("取消收藏");
        } else {
            isCollection = false;
            img_details_collection.setImageResource(R.drawable.shoucang_icon);
            tv_details_collection.setText("收藏");
        }
    }

    /**
     * Wraps an HTML fragment in a page whose styles make every img 100% wide with auto height and
     * remove paragraph padding and margins, then puts the fragment inside a grey-text div; for
     * content "<p>a</p>" the result ends with "<p>a</p></div></body>" plus the closing text.
     */
    public String getJSContent(String content) {
        String html = "<html>";
        html = html
                + "<head><style>*{margin-left:0;margin-right:0;padding-left:0;padding-right:0;}img{width:100%!important;height:auto !important;margin:0 !important;padding:0 !important;}"
                + "p{padding:0 !important;margin-left:0 !important;margin-right:0 !important;}p *{padding:0 !important;margin:0 !important;position:relative !important;}</style></head>";
        html = html
                + "<body><div id=\"small\" class=\"main\""
                + "style=\"color:#676767\""
                + " style=\"width:device-width\" type = \"application/x-shockwave-flash\">"
                + content + "</div></body><ml>";
        return html;
    }

    /**
     * true means a page of comments arrived, so loading stays possible and the manager refreshes;
     * false means an empty page, so further loading is turned off.
     */
    public void getInfo(boolean isReload) {
        if (isReload) {
            mLoadMoreForListManager.noticeHideLoadView(isReload);
            mLoadMoreForListManager.refresh();
        } else {
            /** Method name 没有获取更多数据了=》代表空数据 让上拉加载否定 */
            mLoadMoreForListManager.noticeHideLoadView(isReload);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; both the bottom bar and the header views land here since setView
        // gave them all this listener.
        switch (v.getId()) {
            case R.id.ll_details_information:// 点击咨询
                // 跳转至 咨询方讯息
                if (AppUtils.isLogin(mContext)&& RongIM.getInstance()!=null){
                    // Chat opens only when the user is logged in and the chat client reports
                    // CONNECTED; otherwise a re-login hint is shown.
                    if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED ==
                            RongIMClient.getInstance().getCurrentConnectionStatus()) {
                        if (mRecommendedModel != null){
                            // Host "0" chats directly with the provider id; host "1" first fetches
                            // the official service id, and handler case 6 opens that conversation.
                            if ("0".equals(mRecommendedModel.getHost())){
                                // 向加盟商发起聊天消息
                                if (mRecommendedModel.getProviderId()!=null && !TextUtils.isEmpty(mRecommendedModel.getProviderId())) {
                                    RongIM.getInstance().startPrivateChat(mContext, mRecommendedModel.getProviderId(), "");
                                }else {
                                    L.i("加盟商ID错误："+mRecommendedModel.getProviderId());
                                }
                            }else if ("1".equals(mRecommendedModel.getHost())){
                                // 向官方发起聊天消息
                                HttpTask.getChatOfficialId(mContext,mHandler,false);
                            }
                        }
                    } else {
                        T.showShort(mContext, "获取聊天信息异常，请重新登录后重试");
                    }
                }
                break;
            // Needs the details loaded and a logged-in user; the token and user id come from
            // Contants.user.
            case R.id.ll_details_collection:// 点击收藏

                L.i("看看："+mRecommendedModel);
                if (mRecommendedModel == null){
                    T.showShort(mContext, "请检查网络后重新进入");
                }else{
                    // Method name 判断是否登陆，没有登陆则报错
                    if (AppUtils.isLogin(mContext)) {
                        // Method name 判断点击是否是收藏，如果是收藏就是取消收藏
                        if (!isCollection) {
                            // The flag flips as the request goes out, while the icon and text
                            // change only when the handler gets case 3 or 4.
                            isCollection = true;
                            HttpTask.addCollect(mContext, mHandler, false,
                                    Contants.user.getToken(), Contants.user.getId(),
                                    mRecommendedModel.getId());
                        } else {
                            isCollection = false;
                            if (mRecommendedModel == null){
                                T.showShort(mContext, "设备数据错误");
                            }
                            HttpTask.cancelCollect(mContext, mHandler, false,
                                    Contants.user.getToken(), Contants.user.getId(),
                                    mRecommendedModel.getId());
                        }
                    }
                }
                break;
            case R.id.ll_details_appointment:// 点击预约
                // 跳转至 预约事宜
                if (AppUtils.isLogin(mContext)) {
                    if (mRecommendedModel == null){
                        T.showShort(mContext, "设备详情数据错误，请返回重新进入再试");
                    }else{
                        // Booking gets the whole details model, so it is only offered once handler
                        // case 1 has run.
                        GAcitvity.goBookingDetails(mContext, mRecommendedModel);
                    }
                }

                break;
            // Opens the photo pager on firstImg at position 0, with the delete button hidden.
            case R.id.img_details_big:
                // 查看大图
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                // 设置当前界面显示第几幅大图
                intent.putExtra("current_item", 0);
                // 传递的图片路径集合数据
                intent.putExtra("photos", firstImg);
                // 是否隐藏右上角的删除按钮
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                startActivity(intent);
                break;
            case R.id.ll_details_abnormal:
                // Only type "2" users open the exception screen, and only after case 700 has
                // stored a status with a message list.
                if ("2".equals(Contants.loginType)){
                    if (mMachineExceptionStatusModel != null && mMachineExceptionStatusModel.getMessageList() != null){
                        GAcitvity.goAbnormalState(mContext,equipmentId,mMachineExceptionStatusModel);
                    }
                }
                break;
            case  R.id.ll_details_check_status://查看工作状态
                // The machine id comes from the driver record; without a driver or machine id, a
                // no-history message is shown instead.
                if (mRecommendedModel != null && mRecommendedModel.getDriver() != null && !TextUtils.isEmpty(mRecommendedModel.getDriver().getMachineId())){
                    String machineId = mRecommendedModel.getDriver().getMachineId();
                    if (mRecommendedModel != null && !TextUtils.isEmpty(machineId)){
                        // Types "2" and "3" pass an empty user id, while "4" and "1" pass the
                        // current user's id; any other type does nothing.
                        if ("2".equals(Contants.loginType) || "3".equals(Contants.loginType)) {
                            GAcitvity.goFranchiseeWorkStatus(mContext, machineId,"");

                        } else if ("4".equals(Contants.loginType)) {
                            GAcitvity.goFranchiseeWorkStatus(mContext, machineId, Contants.user.getId());
                        }else if ("1".equals(Contants.loginType)){
                            //加盟商
                            GAcitvity.goFranchiseeWorkStatus(mContext, machineId, Contants.user.getId());
                        }
                    }
                } else {
                    WzhT.show("没有历史状态");
                }
                break;

            case R.id.ll_details_static: // 可租，
                // The listener's change() restores full opacity, which undoes the dimming applied
                // at the end of this branch.
                CalendarDialog.InputListener inputListener = new CalendarDialog.InputListener() {
                    @Override
                    public void change() {
                        backgroundAlpha(1f);
                    }
                };
                // mStaticList comes from handler case 5; until that reply arrives the dialog is
                // built with null.
                CalendarDialog mCalendarDialog = new CalendarDialog(this,
                        inputListener, mStaticList,equipmentId);
                mCalendarDialog.show();



                // Size and position are set after show(), on the dialog's own window.
                Window window = mCalendarDialog.getWindow();
                //设置显示位置和动画
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.mystyle);
                //设置窗口内间距
                window.getDecorView().setPadding(0, 0, 0, 0);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                //设置窗口大小
                WindowManager.LayoutParams lp = mCalendarDialog.getWindow().getAttributes();
                // 40 dp is turned into pixels and removed from the screen width.
                int margin = DensityUtils.dp2px(mContext, 40);
                lp.width = dm.widthPixels - margin;   //宽度
                // Height is 1.5 times the dialog width; on a 1080 px screen at density 3 the
                // margin is 120 px, giving a 960 by 1440 px dialog.
                lp.height = (int) Math.floor((dm.widthPixels - margin)*1.5); //高度
                mCalendarDialog.getWindow().setAttributes(lp);


                // Dims this activity's window to half opacity while the dialog is open.
                backgroundAlpha(0.5f);
                break;
            case R.id.ll_details_history: //历史，租赁记录
                // Passes mRecommendedModel as it is, so before case 1 it can still be null.
                GAcitvity.goLeaseRecord(mContext,mRecommendedModel);
                break;
            case R.id.ll_details_particulars: // 费用明细
                // Fee details are passed as the raw string from the model; an empty string shows
                // the no-fees message instead.
                if (mRecommendedModel == null || TextUtils.isEmpty(mRecommendedModel.getFeeDetail())){
                    WzhT.show("没有费用");
                }else {
                    GAcitvity.goMoneyDetails(mContext,mRecommendedModel.getFeeDetail());
                }
                break;
            case R.id.ll_details_driver: // 查看司机
                if(mRecommendedModel == null || mRecommendedModel.getDriver() == null ||
                        TextUtils.isEmpty(mRecommendedModel.getDriver().getTrueName())){
                    T.showShort(mContext, "暂无专用司机");
                }else{
                    // Opens the person screen by driver id, only when a driver with a real name
                    // exists.
                    GAcitvity.goFranchiseePersonDetail(mContext, mRecommendedModel.getDriver().getId());
                }
                break;
            // Equipment tab: blue text on this tab, general text on the other, thumbnails shown,
            // list cleared, footer hidden, and load-more turned off through isList.
            case R.id.ll_details_equipment: // 点击设备
                tv_details_evaluation.setTextColor(getResources().getColor(
                        R.color.text_general));
                tv_details_equipment.setTextColor(getResources().getColor(
                        R.color.text_blue));
                ll_details_bottom_img.setVisibility(View.VISIBLE);
                isList = false;
                // 清空列表内容
                mEquipmentDetailsAdapter.set(null);
                mLoadMoreForListManager.hideFootView();
                break;
            // Evaluation tab: thumbnails hidden and the comments collected in mListAll shown, with
            // load-more active.
            case R.id.ll_details_evaluation: // 点击评价
                // 将其中的设备 值经行隐藏
                ll_details_bottom_img.setVisibility(View.GONE);

                // Method name 显示 隐藏 当前背景颜色和样式的转变
                tv_details_evaluation.setTextColor(getResources().getColor(
                        R.color.text_blue));
                tv_details_equipment.setTextColor(getResources().getColor(
                        R.color.text_general));
                // Method name 评论切换 重新加载更多
                isList = true;
                mEquipmentDetailsAdapter.set(mListAll);
                // refresh then showFootView lets the user pull further pages from the current page
                // value.
                mLoadMoreForListManager.refresh();
                mLoadMoreForListManager.showFootView();
                break;
            /* 点击大图 */
            case R.id.img_details_bottom_one:
                /**
                 * Method name 进行所有图片的查看
                 */
                if(threeImg.size() < 1){
                    T.showShort(mContext, "这只是测试图，不能看大图");
                }else{
                    // Reuses the intent variable declared in the large-image case, which is legal
                    // because all cases share one switch scope.
                    intent = new Intent(mContext, PhotoPagerActivity.class);
                    // 设置当前界面显示第几幅大图
                    intent.putExtra("current_item", 0);
                    // 传递的图片路径集合数据
                    intent.putExtra("photos", threeImg);
                    // 是否隐藏右上角的删除按钮
                    intent.putExtra("HIDE_DELETE_BUTTON", true);
                    startActivity(intent);
                }

                break;
            case R.id.img_details_bottom_two:
                /**
                 * Method name 进行所有图片的查看
                 */
                if(threeImg.size() < 2){
                    T.showShort(mContext, "这只是测试图，不能看大图");
                }else{
                    intent = new Intent(mContext, PhotoPagerActivity.class);
                    // 设置当前界面显示第几幅大图
                    intent.putExtra("current_item", 1);
                    // 传递的图片路径集合数据
                    intent.putExtra("photos", threeImg);
                    // 是否隐藏右上角的删除按钮
                    intent.putExtra("HIDE_DELETE_BUTTON", true);
                    startActivity(intent);
                }
                break;
            case R.id.img_details_bottom_three:
                /**
                 * Method name 进行所有图片的查看
                 */
                if(threeImg.size() < 3){
                    T.showShort(mContext, "这只是测试图，不能看大图");
                }else{
                    intent = new Intent(mContext, PhotoPagerActivity.class);
                    // 设置当前界面显示第几幅大图
                    intent.putExtra("current_item", 2);
                    // 传递的图片路径集合数据
                    intent.putExtra("photos", threeImg);
                    // 是否隐藏右上角的删除按钮
                    intent.putExtra("HIDE_DELETE_BUTTON", true);
                    startActivity(intent);
                }
                break;
            // Only types "1" and "3" act here, matching the right-button setup in init.
            case R.id.ll_right: // 进行对分享按钮的跳转
                if ("3".equals(Contants.loginType)) {
                    // A driver with no project id cannot file a repair, so the message is shown
                    // and no screen opens.
                    String projectId = Contants.user.getProjectId();
                    if(TextUtils.isEmpty(projectId)){
                        WzhT.show("当前没有项目，不能进行报修");
                    }else{
                        startPager(FranchiseeDriverFixActivity.class);
                    }
                } else if ("1".equals(Contants.loginType)) {
                    // 弹出分享框
                    Message msg = new Message();
                    // Routed through mHandler so the share popup is built in case 666 from the
                    // stored details model.
                    msg.what = 666;
                    mHandler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void reverseGeoCode(LatLng latLng) {
        // Each call creates a fresh GeoCoder and stores it, so onDestroy can release the last one.
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // 反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code shows a toast and leaves the location line
                // unchanged.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 详细地址获取失败
                    WzhT.show("未能获取当前地址");
                } else {
                    // 详细地址获取成功
                    WzhL.e("Address:" + result.getAddress());
                    // The location line shows only district followed by street; the other parts
                    // are just logged.
                    ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
                    String province = component.province; // 省份
                    String city = component.city; // 城市
                    String district = component.district; // 区/县
                    String street = component.street; // 街道
                    String streetNumber = component.streetNumber;//门牌号
                    tv_details_inthis.setText(district + street);
                    WzhL.e("province:"+province+"   city:"+city+"  district:"+district+"  street:"+street+"   streetNumber:"+streetNumber);

                }
            }

            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Forward geocoding is never requested in this file, so this branch is left empty.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 地址获取坐标失败
                } else {
                    // 地址获取坐标成功
                }
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // Asynchronous: the address reaches onGetReverseGeoCodeResult later, after setData has
        // already returned.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native geocoder and clears the field so it cannot be used after the
        // activity is gone.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    /**
     * Built with no Looper argument on the thread creating the activity, so every case runs on the
     * UI thread and may touch views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Details reply: stores the model, then copies its image lists into firstImg and
                // threeImg before setData runs.
                case 1: // 设备详情数据
                    srf_swipe_details.setRefreshing(false);
                    mRecommendedModel = (RecommendedModel) msg.obj;
                    imgList = mRecommendedModel.getImgsList();

                    // Adds the main image URL; a second details reply would add another entry
                    // instead of replacing the first.
                    firstImg.add(mRecommendedModel.getImgs());

                    // Appends, not replaces, so threeImg grows with each details reply handled.
                    threeImg.addAll(imgList);
                    setData();
                    break;
                // First comments page: stops the spinner and refreshes the loader but does not
                // touch the adapter; the evaluation tab shows this list later.
                case 2: // 获取评论列表
                    srf_swipe_details.setRefreshing(false);
                    mLoadMoreForListManager.refresh();
                    mList = (List<EquipmentDetailsModel>) msg.obj;
                    // mListAll now refers to the same list object as mList, so the pages added in
                    // case 500 go into that list.
                    mListAll = mList;
                    break;
                // Cases 3 and 4 update only the icon and label; isCollection was already flipped
                // in onClick.
                case 3://取消收藏
                    T.showShort(mContext, "取消收藏成功");
                    // 是否收藏
                    img_details_collection.setImageResource(R.drawable.shoucang_icon);
                    tv_details_collection.setText("收藏");
                    break;
                case 4://收藏成功
                    T.showShort(mContext, "收藏成功");
                    img_details_collection.setImageResource(R.drawable.yishoucang_icon);
                    tv_details_collection.setText("取消收藏");
                    break;
                // Stored for the calendar dialog built in onClick; nothing is displayed here.
                case 5://可租状态
                    mStaticList = (List<StaticModel>) msg.obj;
                    break;
                case 6://获取官方客服账号,调出聊天
                    String customerServiceId = (String) msg.obj;
                    // A null or empty id just logs; a valid one marks customer-service mode in
                    // Contants and opens a service conversation titled 客服.
                    if (customerServiceId!=null &&!TextUtils.isEmpty(customerServiceId)) {
                        Contants.isCustomerService = true;
                        RongIM.getInstance().startConversation(mContext,
                                Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, "客服");
                    }else {
                        L.i("客服ID错误："+customerServiceId);
                    }
                    break;
                // Share text and links use the equipment id as the id query parameter, and the
                // first gallery URL as the image when there is one.
                case 666:
                    if(mRecommendedModel == null){
                        T.showShort(mContext, "设备信息有误，暂无可分享内容");
                    }else{
                        ShareModel mShareModel = new ShareModel();
                        mShareModel.setTitle("联建设备");
                        mShareModel.setTitleUrl("http://203.0.113.10:8180/engine/website/index/share?id="+mRecommendedModel.getId());
                        mShareModel.setConten(mRecommendedModel.getProjectName());
                        mShareModel.setUrl("http://203.0.113.10:8180/engine/website/index/share?id="+mRecommendedModel.getId());
                        if (imgList != null && imgList.size() > 0) {
                            mShareModel.setImg(imgList.get(0));
                        }
                        mShareModel.setComment("联建");
                        mShareModel.setShareUrl("http://203.0.113.10:8180/engine/website/index/share?id="+mRecommendedModel.getId());
                        Share.popupWindow(EquipmentDetailsActivity.this,mShareModel,ll_right);
                    }
                    break;
                // Later comment pages: an empty or null page shows the no-more-data toast and
                // turns off loading through getInfo(false), then returns early.
                case 500: // 刷新评论列表
                    mList = (List<EquipmentDetailsModel>) msg.obj;
                    if (mList == null || mList.size() == 0) {
                        T.showShort(mContext, "没有更多数据了");
                        getInfo(false);
                        return;
                    }
                    // Appends the new page to the running list and hands the whole list to the
                    // adapter again.
                    mListAll.addAll(mList);
                    mEquipmentDetailsAdapter.set(mListAll);
                    getInfo(true);
                    break;
                // Exception status reply; the label shows for "1" and hides for "0", and other
                // values leave it as it was.
                case 700:
                    //异常状态
                    mMachineExceptionStatusModel =(MachineExceptionStatusModel) msg.obj;
                    //设备是否在异常上，0-不在，1-在
                    if ("0".equals(mMachineExceptionStatusModel.getInException())){
                        tv_details_abnormal.setVisibility(View.GONE);
                    }else if ("1".equals(mMachineExceptionStatusModel.getInException())){
                        tv_details_abnormal.setVisibility(View.VISIBLE);
                    }
                    break;
                // Only stops the refresh spinner, so the screen is left as it was.
                case -1111:
                    srf_swipe_details.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };


}
