/*
 * Lists equipment from a paged server query and lets the user narrow it with a keyword box or a
 * filter dialog. The launching intent's isFrom value picks the header setup and the first request.
 * Every request passes the same record* filter fields plus page and pageSize, so a filter or
 * keyword chosen earlier carries into refresh, load-more and new searches. Results come back
 * through mHandler: code 100 replaces the whole list and decides whether load-more stays active,
 * and code 500 appends a further page. The adapter and load-more manager are created in init and
 * then fed by the handler.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.Callback;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.SearchEquipmentAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.CityNameModel;
import com.alderia.unitedconstruction.model.HomePageClassModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.FilterDialog;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class SearchEquipmentActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String getPageTitle() {
        return "";
    }

    LinearLayout ll_search_equipment;

    @Override
    protected int getContentRes() {
        return R.layout.activity_search_equipment;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Order matters: init uses the views found by initView, and setView attaches the click
        // listener to the filter bar found there.
        initView();
        setView();
        init();
    }

    SwipeRefreshLayout srf_swipe_equipment;
    ListView lv_search_equipment;


    private void initView() {
        ll_search_equipment = (LinearLayout) findViewById(R.id.ll_search_equipment);
        srf_swipe_equipment = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_equipment);
        lv_search_equipment = (ListView) findViewById(R.id.lv_search_equipment);
        tv_search_equipment= (TextView) findViewById(R.id.tv_search_equipment);
    }

    TextView tv_search_equipment;

    private void setView() {
        ll_search_equipment.setOnClickListener(this);
    }

    //--查找
    List<RecommendedModel> mList;
    List<RecommendedModel> mListAll = new ArrayList<>();
    HomePageClassModel mHomePageClassModel;
    SearchEquipmentAdapter mSearchEquipmentAdapter;
    LoadMoreForListManager mLoadMoreForListManager;
    int width;
    /**
     * Stays -1 until init reads the intent; any value other than 1, 2 or 3 sends no first request,
     * so nothing is loaded until a refresh. The value is also handed to the filter dialog.
     */
    int isFrom = -1;

    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, used below to size list images.
        width = dm.widthPixels;
        isFrom = getIntent().getIntExtra("isFrom", -1);
        // Global search shows the header input and search icon, and loads the first page with
        // every filter still at its empty initial value.
        if (isFrom == 1) {//全局搜索
            setSearch(width);
            ll_right.setOnClickListener(this);
            img_base_right.setImageResource(R.drawable.header_icon_search);
            et_base_input.setHint("请输入搜索的设备");
            HttpTask.getMachineListUser(mContext, mHandler, false, recordKeys, recordJoiningKeys, recordCategoryId, recordMachineWeight, recordCityId, startDateTime, endDateTime, "0", "10");
        } else if (isFrom == 2) {
            topTitle.setText("更多设备");
            HttpTask.getMachineListUser(mContext, mHandler, false, recordKeys, recordJoiningKeys, recordCategoryId, recordMachineWeight, recordCityId, startDateTime, endDateTime, "0", "10");
        } else if (isFrom == 3) {
            // Category browse: the serialized model from the intent supplies both the title and
            // the category id, so the first request is already filtered to that category.
            mHomePageClassModel = (HomePageClassModel) getIntent().getSerializableExtra("model");
            recordTitle = mHomePageClassModel.getName();
            topTitle.setText(recordTitle);
            recordCategoryId = mHomePageClassModel.getId();
            HttpTask.getMachineListUser(mContext, mHandler, false, recordKeys, recordJoiningKeys, recordCategoryId, recordMachineWeight, recordCityId, startDateTime, endDateTime, "0", "10");
        }

        srf_swipe_equipment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_swipe_equipment.setRefreshing(true);
                // Pull-to-refresh restarts at page 0 with the current filters; the spinner is
                // cleared only in the handler's 100 case.
                page = "0";
                HttpTask.getMachineListUser(mContext, mHandler, false, recordKeys, recordJoiningKeys, recordCategoryId, recordMachineWeight, recordCityId, startDateTime, endDateTime, page, pageSize);
            }
        });
        mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_search_equipment, new Callback() {
            @Override
            public void run(Object obj) {
                // page is kept as a decimal string, so each load-more parses and increments it,
                // e.g. "0" becomes "1", then "2".
                page = (Integer.parseInt(page) + 1) + "";
                HttpTask.getMachineListUser(mContext, mHandler, false, recordKeys, recordJoiningKeys, recordCategoryId, recordMachineWeight, recordCityId, startDateTime, endDateTime, page, pageSize);
            }
        });
        mLoadMoreForListManager.noticeHideLoadView(true);
        mSearchEquipmentAdapter = new SearchEquipmentAdapter(mContext, mList);
        // Image width is 27.2% of the screen, rounded down, e.g. 1080 px gives floor(293.76) =
        // 293.
        mSearchEquipmentAdapter.setImgWidth((int) Math.floor(width * 0.272), 1d);
        lv_search_equipment.setAdapter(mSearchEquipmentAdapter);
        lv_search_equipment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the number of loaded items are ignored, so a tap on any
                // extra row below the data does not reach getItem.
                if (position < mListAll.size()) {
                    RecommendedModel mRecommendedModel = (RecommendedModel) mSearchEquipmentAdapter.getItem(position);
                    GAcitvity.goEquipmentDetails(mContext, mRecommendedModel.getId());
                }
            }
        });
    }

    String startDateTime = "";
    String endDateTime = "";
    String recordTitle = "";
    String recordJoiningKeys = "";
    String recordKeys = "";
    String recordCategoryId = "";
    String recordMachineWeight = "";
    String recordCityId = "";

    // 设置加载更多
    String page = "0";
    /**
     * Matches the threshold of 10 checked in the handler to decide whether more pages may follow.
     */
    String pageSize = "10";

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    //全局查找
                    srf_swipe_equipment.setRefreshing(false);
                    mList = (List<RecommendedModel>) msg.obj;
                    // A full page of 10 or more keeps load-more enabled. Fewer means this is the
                    // last page, so load-more is switched off and the footer hidden; for example,
                    // 7 results end further paging.
                    if (mList.size() >= 10) {
                        mLoadMoreForListManager.noticeHideLoadView(true);
                    } else {
                        mLoadMoreForListManager.noticeHideLoadView(false);
                        mLoadMoreForListManager.hideFootView();
                    }
                    if (mList.size() > 0) {
                        // mListAll becomes the received list object itself, so later pages are
                        // appended into it. An empty result keeps the previous mListAll but swaps
                        // the list area for the empty-state text.
                        mListAll = mList;
                        mSearchEquipmentAdapter.set(mListAll);
                        tv_search_equipment.setVisibility(View.GONE);
                        srf_swipe_equipment.setVisibility(View.VISIBLE);
                    } else {
                        tv_search_equipment.setVisibility(View.VISIBLE);
                        srf_swipe_equipment.setVisibility(View.GONE);
                    }
                    break;
                case 500:
                    //获取更多
                    mList = (List<RecommendedModel>) msg.obj;
                    // An empty or missing page means the end was reached: a toast is shown and
                    // load-more is turned off through getInfo(false).
                    if (mList == null || mList.size() == 0) {
                        T.showShort(mContext, "没有更多数据了");
                        getInfo(false);
                    } else {
                        // Otherwise the page is appended to the running list, and the whole list
                        // is handed back to the adapter.
                        mListAll.addAll(mList);
                        mSearchEquipmentAdapter.set(mListAll);
                        getInfo(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards the flag to the load-more manager; only when more data may follow does it also call
     * refresh() on it.
     */
    public void getInfo(boolean isReload) {
        if (isReload == true) {
            mLoadMoreForListManager.noticeHideLoadView(isReload);
            mLoadMoreForListManager.refresh();
        } else {
            mLoadMoreForListManager.noticeHideLoadView(isReload);
        }
    }

    /**
     * Kept between dialog openings, so the last chosen city is passed back into the next dialog.
     */
    CityNameModel mCityNameModel = new CityNameModel();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_equipment:

                /**
                 * 筛选设备
                 */
                if (Contants.user != null) {
                    // The model is seeded with the user's province, city and district only when a
                    // user is logged in and no city id has been set yet.
                    if (mCityNameModel.getCityId() == null) {
                        mCityNameModel.setProvince(Contants.user.getProvinceName());
                        mCityNameModel.setProvinceId(Contants.user.getProvinceId());
                        mCityNameModel.setCity(Contants.user.getCityName());
                        mCityNameModel.setCityId(Contants.user.getCityId());
                        mCityNameModel.setDistrict(Contants.user.getDistrictName());
                        mCityNameModel.setDistrictId(Contants.user.getDistrictId());
                    }
                }

                FilterDialog.InputTitle inputTitle = new FilterDialog.InputTitle() {
                    @Override
                    public void getText(String keys, String joiningKeys, String categoryId,
                                        String machineWeight, CityNameModel cityNameModel, String startTime,
                                        String endTime, String title) {
                        // The callback only stores the dialog's choices in the record fields and
                        // updates the title. It issues no request itself, so the next refresh,
                        // load-more or search uses them.
                        mCityNameModel = cityNameModel;
                        recordCityId = cityNameModel.getCityId();
                        L.i("城市:" + mCityNameModel.toString());
                        recordMachineWeight = machineWeight;
                        recordKeys = keys;
                        recordJoiningKeys = joiningKeys;
                        recordTitle = title;
                        recordCategoryId = categoryId;
                        startDateTime = startTime;
                        endDateTime = endTime;
                        topTitle.setText(recordTitle);
                    }
                };
                FilterDialog mFilterDialog = new FilterDialog(this, mHandler, isFrom, recordKeys, recordJoiningKeys,
                        mCityNameModel, recordMachineWeight,
                        startDateTime, endDateTime, recordCategoryId, recordTitle, inputTitle);
                mFilterDialog.show();
                // Window attributes are set after show(), making the dialog a full-screen-width,
                // full-height sheet anchored to the bottom with no decor padding.
                Window window = mFilterDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.mystyle);
                window.getDecorView().setPadding(0, 0, 0, 0);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                android.view.WindowManager.LayoutParams lp = mFilterDialog.getWindow().getAttributes();
                lp.width = dm.widthPixels;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.x = 0;
                mFilterDialog.getWindow().setAttributes(lp);

                break;
            case R.id.ll_right://搜索

                // A new search takes the typed text as the keyword, restarts at page 0 and keeps
                // every other filter already set.
                recordKeys = et_base_input.getText().toString();
                page = "0";
                HttpTask.getMachineListUser(mContext, mHandler, false, recordKeys, recordJoiningKeys, recordCategoryId, recordMachineWeight, recordCityId, startDateTime, endDateTime, page, pageSize);
                break;
            default:
                break;
        }
    }
}
