/*
 * Lists the user's saved machines with pull-to-refresh and paged load-more. Replies on mHandler
 * with what 1 replace the list and switch between the list and the empty-state text, and replies
 * with what 500 append a page. The shared page string is reset to "0" on refresh and increased by
 * the load-more callback. Tapping a row stores its position in index and opens that machine's
 * details. When the screen resumes with Contants.isCollect false, onResume removes that row and
 * sets the flag back to true.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.MyCollectionAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.MyCollectionModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

    SwipeRefreshLayout srf_swipe_my_list;
    ListView lv_my_list;

    TextView tv_my_list_null;

    MyCollectionAdapter mMyCollectionAdapter;
    /**
     * Screen size in pixels, read once in init; only width is used, to size the item images.
     */
    int width;
    int hight;

    List<MyCollectionModel> mList;
    List<MyCollectionModel> mListAll = new ArrayList<MyCollectionModel>();

    LoadMoreForListManager mLoadMoreForListManager;

    String page = "0";
    String pageSize = "10";

    /**
     * Position of the last tapped row, which onResume uses to remove that row.
     */
    int index = 0;

    @Override
    protected String getPageTitle() {
        return "我的收藏";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_my_list;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private void initView() {
        srf_swipe_my_list = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_my_list);
        lv_my_list = (ListView) findViewById(R.id.lv_my_list);
        tv_my_list_null = (TextView) findViewById(R.id.tv_my_list_null);
    }

    private void setView() {

    }

    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        hight = dm.heightPixels;

        HttpTask.getCollectList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), page, pageSize);

        srf_swipe_my_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_swipe_my_list.setRefreshing(true);
                // 刷新操作
                page = "0";
                HttpTask.getCollectList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), page, pageSize);
            }
        });

        mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_my_list, new com.sytetor.utils.Callback() {
            @Override
            public void run(Object obj) {
                // Advances the page string by one, for example "0" to "1", before requesting that
                // page.
                page = "" + (Integer.parseInt(page) + 1);
                HttpTask.getCollectList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), page, pageSize);
            }
        });
        mLoadMoreForListManager.noticeHideLoadView(true);

        mMyCollectionAdapter = new MyCollectionAdapter(mContext, mListAll);
        // Images get 30% of the screen width rounded down, so 1080 px gives 324 px, with the
        // factor 0.71 passed alongside.
        mMyCollectionAdapter.setImgWidth((int) Math.floor(width * 0.3), 0.71);
        lv_my_list.setAdapter(mMyCollectionAdapter);

        lv_my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside the data open details, so taps past the last item do
                // nothing and leave index unchanged.
                if (position < mListAll.size()) {
                    index = position;
                    MyCollectionModel mMyCollectionModel = (MyCollectionModel) mMyCollectionAdapter.getItem(position);
                    GAcitvity.goEquipmentDetails(mContext, mMyCollectionModel.getMachineId());
                }
            }
        });

    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新UI
                    // 获取数据
                    srf_swipe_my_list.setRefreshing(false);
                    mList = (List<MyCollectionModel>) msg.obj;
                    // 10 matches pageSize: a full page keeps load-more on, while a shorter one,
                    // such as 4 items, turns it off and hides the footer.
                    if (mList.size() >= 10) {
                        // 显示加载更多
                        mLoadMoreForListManager.noticeHideLoadView(true);
                    } else {
                        mLoadMoreForListManager.noticeHideLoadView(false);
                        // 隐藏尾view
                        mLoadMoreForListManager.hideFootView();

                    }
                    if (mList.size() > 0) {
                        // 显示数据
                        mListAll = mList;
                        mMyCollectionAdapter.set(mListAll);
                        tv_my_list_null.setVisibility(View.GONE);
                        srf_swipe_my_list.setVisibility(View.VISIBLE);

                    } else {
                        // 暂无数据
                        tv_my_list_null.setVisibility(View.VISIBLE);
                        srf_swipe_my_list.setVisibility(View.GONE);
                    }
                    break;
                case 500:
                    // 获取数据
                    mList = (List<MyCollectionModel>) msg.obj;
                    // A null or empty page shows the no-more-data toast and turns load-more off.
                    if (mList != null && mList.size() != 0) {
                        mListAll.addAll(mList);
                        mMyCollectionAdapter.set(mListAll);
                        getInfo(true);
                    } else {
                        T.showShort(mContext, "没有更多数据了");
                        getInfo(false);
                    }
                    break;
            }

        }

    };

    /**
     * true re-enables load-more and refreshes the manager after an append; false only disables it.
     */
    public void getInfo(boolean flag) {
        if (flag) {
            mLoadMoreForListManager.noticeHideLoadView(flag);
            mLoadMoreForListManager.refresh();
        } else {
            mLoadMoreForListManager.noticeHideLoadView(flag);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The size check keeps remove(index) off an empty list; index still holds the position
        // tapped before details opened, so the row at that position is removed.
        if (!Contants.isCollect && mListAll.size() > 0) {
            mListAll.remove(index);
            mMyCollectionAdapter.set(mListAll);
            // Removing the last item switches to the empty-state text, the same state as a full
            // load that returned nothing.
            if (mListAll.size() == 0) {
                tv_my_list_null.setVisibility(View.VISIBLE);
                srf_swipe_my_list.setVisibility(View.GONE);
            }
            // Resetting the flag means a later onResume without a new change removes nothing.
            Contants.isCollect = true;
        }
    }
}
