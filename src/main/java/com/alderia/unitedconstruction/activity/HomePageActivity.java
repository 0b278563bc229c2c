/*
 * Builds the home screen: a list of recommended equipment under an inflated header that holds a
 * banner carousel and a two-column category grid, plus entries for address, search and messages.
 * initChild looks up views, attaches listeners and sizes the header, then fires three HttpTask
 * requests that report back through mHandler by message code: 1 for banner images, 100 for
 * recommended equipment and 101 for categories. Pull to refresh repeats the same three requests.
 * Category cells are kept in linearList in the same order as mClassList, so onClick can map a
 * tapped cell back to its category. A broadcast receiver registered in onResume and released in
 * onDestroy shows the new-message dot.
 */
package com.alderia.unitedconstruction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.sytetor.utils.ACache;
import com.sytetor.utils.DensityUtils;
import com.sytetor.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.HomePageAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.HomePageClassModel;
import com.alderia.unitedconstruction.model.ImageCycleModel;
import com.alderia.unitedconstruction.model.NewMessageModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.utils.AppUtils;
import com.alderia.unitedconstruction.utils.Arith;
import com.alderia.unitedconstruction.utils.BaiduMapLocationUtil;
import com.alderia.unitedconstruction.utils.BaiduMapLocationUtil.OnNotifyLocationListener;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.ImageCycleView;
import com.alderia.unitedconstruction.view.ImageCycleView.ImageCycleViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
public class HomePageActivity extends BaseActivity implements OnClickListener, OnNotifyLocationListener {
    LinearLayout ll_home_page_address;
    LinearLayout ll_home_page_messages;
    TextView tv_home_page_address;
    TextView tv_home_page_search;
    ImageView img_home_page_address;
    ImageView img_home_page_messages;// 消息通知、
    ImageView img_msg_new_home;// 消息通知、
    LinearLayout ll_home_page_class;
    LinearLayout ll_home_page_more;
    ImageCycleView icv_home_page;
    SwipeRefreshLayout srf_swipe;
    ListView lv_home_page;
    HomePageAdapter mHomePageAdapter;
    List<RecommendedModel> mList;
    List<HomePageClassModel> mClassList;
    /**
     * Screen width and height in pixels, filled in by init; width drives every computed size on
     * this page.
     */
    int width;
    int hight;
    /**
     * Height-to-width ratio of each category cell, set in init.
     */
    double proportion;
    /**
     * Category cells in build order, so entry i belongs to mClassList entry i; cleared and
     * refilled on each code 101 reply.
     */
    List<LinearLayout> linearList = new ArrayList<LinearLayout>();
    private String imageUrl1 = "http://imgs.xiuna.com/xiezhen/2014-9-25/2/5562900520140919100645087.jpg";
    private String imageUrl2 = "http://imgs.xiuna.com/xiezhen/2013-3-20/1/12.jpg";
    private String imageUrl3 = "http://imgs.xiuna.com/xiezhen/2014-9-25/2/5562900520140919100645087.jpg";
    /**
     * Replaced wholesale by each carousel reply (code 1).
     */
    private List<ImageCycleModel> mImageUrl = new ArrayList<ImageCycleModel>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Running position into mClassList while the category grid is built; it doubles as each cell's
     * tag.
     */
    int index = 0;

    @Override
    protected String getPageTitle() {
        return "首页";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private void initView() {
        ll_home_page_address = (LinearLayout) findViewById(R.id.ll_home_page_address);
        ll_home_page_messages = (LinearLayout) findViewById(R.id.ll_home_page_messages);
        img_home_page_address = (ImageView) findViewById(R.id.img_home_page_address);
        img_home_page_messages = (ImageView) findViewById(R.id.img_home_page_messages);
        img_msg_new_home = (ImageView) findViewById(R.id.img_msg_new_home);
        tv_home_page_address = (TextView) findViewById(R.id.tv_home_page_address);
        tv_home_page_search = (TextView) findViewById(R.id.tv_home_page_search);
        srf_swipe = (SwipeRefreshLayout) findViewById(R.id.srf_swipe);
        lv_home_page = (ListView) findViewById(R.id.lv_home_page);
        // The header is inflated without a parent and added as a list header, so ListView position
        // 0 is the header and item rows start at position 1.
        View view = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_home_page_heard, null);
        ll_home_page_more = (LinearLayout) view.findViewById(R.id.ll_home_page_more);
        ll_home_page_class = (LinearLayout) view.findViewById(R.id.ll_home_page_class);
        icv_home_page = (ImageCycleView) view.findViewById(R.id.icv_home_page);
        lv_home_page.addHeaderView(view);
    }

    private void setView() {
        // Hides the base page's bar, since this layout supplies its own top row.
        bar.setVisibility(View.GONE);
        ll_home_page_address.setOnClickListener(this);
        ll_home_page_messages.setOnClickListener(this);
        tv_home_page_search.setOnClickListener(this);
        ll_home_page_more.setOnClickListener(this);
    }

    private void init() {
        // Worked sizes for a 1080 px wide screen: carousel 1080x550 (1080*0.51=550.8, cast down),
        // item images 293 px (floor of 293.76), category icons 151 px (floor of 151.2), cells
        // 540x264 (floor of 540*0.49=264.6).
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        hight = dm.heightPixels;
        proportion = 0.49;
        // The carousel params are changed in place, giving a height of 51% of the screen width.
        ViewGroup.LayoutParams para = icv_home_page.getLayoutParams();
        para.width = width;
        para.height = (int) (width * 0.51);
        /**
         * 下拉刷新监听
         */
        srf_swipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off only when the carousel reply (code 1) arrives, or in
                // onResume.
                srf_swipe.setRefreshing(true);
                // 获取首页轮播图
                HttpTask.getCarouselList(mContext, mHandler, false, "0", "10");
                // 获取推荐设备
                HttpTask.getMachineListUser(mContext, mHandler, false, "", "", "", "", "", "", "", "0", "10");
                // 获取设备分类
                HttpTask.getCategoryMachineList(mContext, mHandler, false, "0", "20");
            }
        });
        mHomePageAdapter = new HomePageAdapter(mContext, mList);
        // Item images in the list are 27.2% of the screen width; the ratio 1.000 is passed along
        // with it to the adapter.
        mHomePageAdapter.setImgWidth((int) Math.floor(width * 0.272), 1.000);
        lv_home_page.setAdapter(mHomePageAdapter);
        /**
         * 设备item点击监听
         * */
        lv_home_page.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored; for example, tapping the first
                // equipment row gives position 1, which maps to adapter item 0.
                if (position > 0) {
                    // 减去头布局
                    RecommendedModel mRecommendedModel = (RecommendedModel) mHomePageAdapter
                            .getItem(position - 1);
                    GAcitvity.goEquipmentDetails(mContext, mRecommendedModel.getId());
                }
            }
        });

        // 获取首页轮播图
        HttpTask.getCarouselList(mContext, mHandler, false, "0", "10");
        // 获取推荐设备
        HttpTask.getMachineListUser(mContext, mHandler, false, "", "", "", "", "", "", "", "0",
                "8");
        // 获取设备分类
        HttpTask.getCategoryMachineList(mContext, mHandler, false, "0", "20");
        // The location helper calls back into onLocation, which writes the city into the address
        // label.
        BaiduMapLocationUtil baiduMapLocationUtil = new BaiduMapLocationUtil();
        baiduMapLocationUtil.setOnNotifyLocationListener(this);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the thread creating the
     * activity and handleMessage runs there, where it can touch views; HttpTask results arrive
     * here keyed by msg.what.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Stops the pull-to-refresh spinner; an empty banner list leaves the carousel
                    // showing what it had.
                    srf_swipe.setRefreshing(false);
                    mImageUrl = (List<ImageCycleModel>) msg.obj;
                    if (mImageUrl.size() > 0) {
                        icv_home_page.setImageResources(mImageUrl, mAdCycleViewListener, srf_swipe);
                    }
                    break;
                case 100:
                    // Replaces the adapter's data with the new recommended list.
                    mList = (List<RecommendedModel>) msg.obj;
                    mHomePageAdapter.set(mList);
                    break;
                case 101:
                    // The header grid is rebuilt from scratch each time, so earlier cells,
                    // dividers and tags are dropped first.
                    mClassList = (List<HomePageClassModel>) msg.obj;
                    // A later reply (pull to refresh) rebuilds the grid from its first category.
                    index = 0;
                    linearList.clear();
                    ll_home_page_class.removeAllViews();
                    if (mClassList.size() > 0) {
                        // lineNum is the row count, size/2 rounded up: 4 categories give 2 rows, 5
                        // give 3.
                        int lineNum;
                        if (mClassList.size() % 2 == 0) {
                            lineNum = mClassList.size() / 2;
                        } else {
                            lineNum = mClassList.size() / 2 + 1;
                        }

                        for (int j = 0; j < lineNum; j++) {
                            LinearLayout linearLayoutH = new LinearLayout(mContext);
                            linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
                            // Each pass builds one cell: an icon area and a text area, both with
                            // weight 2, inside a box half the screen wide.
                            for (int i = 0; i < 2; i++) {
                                L.i("lineNumindex=" + index + " " + mClassList.size());
                                // This check ends the odd last row.
                                if (index >= mClassList.size()) {
                                    break;
                                }
                                ImageView imageView = new ImageView(mContext);
                                imageLoader.displayImage(mClassList.get(index).getLogo(), imageView);

                                // Square icon whose side is 14% of the screen width, rounded down,
                                // with a 10 dp gap on its right.
                                int imgSize = (int) Math.floor(Arith.mul(width * 1.0, 0.14));
                                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgSize, imgSize);
                                imgParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 10), 0);
                                imageView.setScaleType(ScaleType.CENTER_CROP);
                                imageView.setLayoutParams(imgParams);

                                LinearLayout imgLinearLayout = new LinearLayout(mContext);
                                imgLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                imgLinearLayout.addView(imageView);
                                LinearLayout.LayoutParams imgLinearParams = new LinearLayout.LayoutParams(0,
                                        LayoutParams.FILL_PARENT);
                                imgLinearParams.weight = 2;
                                imgLinearLayout.setLayoutParams(imgLinearParams);
                                // The icon sits against the right edge of its half so it lines up
                                // next to the name.
                                imgLinearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                                TextView textView = new TextView(mContext);
                                textView.setText(mClassList.get(index).getName());
                                textView.setSingleLine(true);
                                // Names stay on one line, at most 4 ems wide, and are cut with an
                                // ellipsis at the end.
                                textView.setMaxEms(4);
                                textView.setEllipsize(TruncateAt.END);
                                LinearLayout textLinearLayout = new LinearLayout(mContext);
                                textLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                textLinearLayout.addView(textView);
                                LinearLayout.LayoutParams textLinearParams = new LinearLayout.LayoutParams(0,
                                        LayoutParams.FILL_PARENT);
                                textLinearParams.weight = 2;
                                textLinearLayout.setLayoutParams(textLinearParams);
                                textLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

                                LinearLayout linearLayout = new LinearLayout(mContext);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.addView(imgLinearLayout);
                                linearLayout.addView(textLinearLayout);
                                linearLayout.setGravity(Gravity.CENTER);
                                linearLayout.setBackgroundResource(R.drawable.click_white_bg_selector);
                                // The tag is the category's index, which onClick compares as a
                                // string to find the tapped category.
                                linearLayout.setTag(index);
                                linearLayout.setOnClickListener(HomePageActivity.this);

                                // Cell width is width/2 in integer division, and its height is
                                // that times proportion, rounded down.
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width / 2,
                                        (int) Math.floor((width / 2) * proportion));
                                linearLayout.setLayoutParams(linearParams);

                                linearLayoutH.addView(linearLayout);
                                // A 1 px gray vertical divider follows every cell, including the
                                // last one in a row.
                                View view = new View(mContext);
                                view.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
                                LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(1,
                                        LayoutParams.FILL_PARENT);
                                view.setLayoutParams(linkParams);
                                linearLayoutH.addView(view);
                                linearList.add(linearLayout);
                                index++;
                            }

                            // A 1 px gray horizontal divider follows every row.
                            View view = new View(mContext);
                            view.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
                            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, 1);
                            view.setLayoutParams(linkParams);
                            ll_home_page_class.addView(linearLayoutH);
                            ll_home_page_class.addView(view);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 首页轮播图监听
    private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
        @Override
        public void onImageClick(ImageCycleModel info, View imageView) {
        }
    };

    @Override
    public void onClick(View v) {

        // Category cells are checked first: when the clicked view's tag equals a cell's tag, the
        // search page opens in mode 3 with that category and the method returns. Views without a
        // tag fall through to the id switch.
        for (int i = 0; i < linearList.size(); i++) {
            if (v.getTag() != null) {
                if (linearList.get(i).getTag().toString().equals(v.getTag().toString())) {
                    GAcitvity.goSearchEquipment(mContext, 3, mClassList.get(i));
                    return;
                }
            }
        }
        switch (v.getId()) {
            case R.id.ll_home_page_more:
                GAcitvity.goSearchEquipment(mContext, 2, null);
                break;
            case R.id.ll_home_page_address:
                Intent intent = new Intent(this, AddressSelectActivity.class);
                // Request code 200; onActivityResult checks the result code 200, not the request
                // code.
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_home_page_search:
                GAcitvity.goSearchEquipment(mContext, 1, null);
                break;
            case R.id.ll_home_page_messages:
                // When logged in, the cached marker is set to "-1" so onResume will not show the
                // dot again, the dot is hidden and the session list opens. When not logged in,
                // nothing happens.
                if (AppUtils.isLogin(mContext)) {
                    NewMessageModel newMessageModel = new NewMessageModel();
                    newMessageModel.setMessage("-1");
                    ACache.get(mContext).put(Contants.UserNewMessage, newMessageModel);
                    img_msg_new_home.setVisibility(View.GONE);
                    GAcitvity.goSessionList(mContext);
                }
                break;
        }
    }

    @Override
    public void onLocation(BDLocation location) {
        // Shows the city that the location callback reports.
        String currentCity = location.getCity();
        tv_home_page_address.setText(currentCity);
    }

    /**
     * 获取选择的地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 200 with data; a missing or empty cityName shows the "正在定位..."
        // placeholder.
        if (data != null) {
            if (resultCode == 200) {
                String cityId = data.getStringExtra("cityId");
                String cityName = data.getStringExtra("cityName");
                if (!TextUtils.isEmpty(cityName)) {
                    tv_home_page_address.setText(cityName);
                } else {
                    tv_home_page_address.setText("正在定位...");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back shows the quit dialog instead of closing this page, and returning true
                // consumes the key.
                DialogTip.QuitApp(this);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops any spinner that was still running when the page comes back.
        if (srf_swipe != null) {
            srf_swipe.setRefreshing(false);
        }
        // The dot is shown only when the cached marker is "1"; any other value leaves the dot as
        // it already is.
        NewMessageModel newMessageModel = ((NewMessageModel) ACache.get(mContext).getAsObject(
                Contants.UserNewMessage));
        if (newMessageModel != null) {
            if ("1".equals(newMessageModel.getMessage())) {
                img_msg_new_home.setVisibility(View.VISIBLE);
            }
        }

        // The null check keeps repeated onResume calls from registering twice; the receiver stays
        // registered through pauses until onDestroy.
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.home");
            registerReceiver(receiver, filter);
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        // 收到新消息广播时显示提示
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i("1111111HomePageActivity");
            // Any "com.home" broadcast turns the new-message dot on.
            img_msg_new_home.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null means no receiver is registered.
     */
    public MyBroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters and clears the field so the receiver is released exactly once.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

    }

}
