/*
 * Shows the logged-in user's evaluations as a paged list with pull-to-refresh and scroll-triggered
 * loading. Each request calls HttpTask.getCommentUser with the user's token and id,
 * Contants.loginType twice, a textual page index and a page size of 10. mHandler receives the
 * results. Message 1 installs a fresh list or shows the empty-state view, and message 500 appends
 * a page and updates LoadMoreForListManager. The screen size is also read into two fields during
 * setup.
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

import com.sytetor.utils.Callback;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.EvaluationAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.EvaluationModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluationActivity extends BaseActivity implements
        View.OnClickListener {
    EvaluationAdapter mEvaluationAdapter;
    LoadMoreForListManager mLoadMoreForListManager;
    /**
     * List the adapter displays; replaced by reference in case 1 and extended in place in case
     * 500.
     */
    List<EvaluationModel> mListAll = new ArrayList<>();
    SwipeRefreshLayout srf_swipe_my_list;
    ListView lv_my_list;
    /**
     * Page index as a string, starting at "0"; each load-more adds one after parsing, for example
     * "4" to "5".
     */
    String page = "0";
    /**
     * Kept in step with the literal 10 used as the full-page threshold in mHandler.
     */
    String pageSize = "10";
    /**
     * Holds the last page that arrived through mHandler.
     */
    List<EvaluationModel> mList;
    TextView tv_my_list_null;
    int hight;// 屏幕高度
    int width;// 屏幕的宽度
    @Override
    protected String getPageTitle() {
        return "我的评价";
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
        // Fills DisplayMetrics from the default display, then copies pixel width and height into
        // the fields.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        hight = dm.heightPixels;
        // First request for page "0"; the same Contants.loginType value goes into two consecutive
        // arguments, here and in the two later calls.
        HttpTask.getCommentUser(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType,Contants.loginType,page,pageSize);
        srf_swipe_my_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible until case 1 turns it off.
                srf_swipe_my_list.setRefreshing(true);
                // Refresh restarts paging from the first page.
                page = "0";
                HttpTask.getCommentUser(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType,Contants.loginType,page,pageSize);
            }
        });
        mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_my_list, new Callback() {
            @Override
            public void run(Object result) {
                // Advances the page before requesting it, so a load-more after refresh asks for
                // "1".
                page = (Integer.parseInt(page) + 1) + "";
                HttpTask.getCommentUser(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType,Contants.loginType,page,pageSize);
            }
        });
        // Matches the state that case 1 sets when a full page arrives.
        mLoadMoreForListManager.noticeHideLoadView(true);
        mEvaluationAdapter = new EvaluationAdapter(mContext,mListAll);
        lv_my_list.setAdapter(mEvaluationAdapter);
        lv_my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= mListAll.size()) {
                } else {
                }
            }
        });
    }
    /**
     * Called only from case 500: true after a non-empty page, adding refresh() on the manager;
     * false after an empty one, just clearing the flag.
     */
    public void getInfo(boolean isReload) {
        if (isReload) {
            mLoadMoreForListManager.noticeHideLoadView(isReload);
            mLoadMoreForListManager.refresh();
        } else {
            mLoadMoreForListManager.noticeHideLoadView(isReload);
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Ends the refresh animation whether or not data came back.
                    srf_swipe_my_list.setRefreshing(false);
                    mList = (List<EvaluationModel>) msg.obj;
                    // Ten or more items leaves loading enabled; fewer, such as 3, disables it and
                    // hides the footer.
                    if (mList.size() >= 10) {
                        mLoadMoreForListManager.noticeHideLoadView(true);
                    } else {
                        mLoadMoreForListManager.noticeHideLoadView(false);
                        mLoadMoreForListManager.hideFootView();
                    }
                    // An empty result hides the swipe layout and shows tv_my_list_null instead.
                    if (mList.size() > 0) {
                        // Not copied, so the received list becomes the adapter's backing list.
                        mListAll = mList;
                        mEvaluationAdapter.set(mListAll);
                        tv_my_list_null.setVisibility(View.GONE);
                        srf_swipe_my_list.setVisibility(View.VISIBLE);
                    } else {
                        tv_my_list_null.setVisibility(View.VISIBLE);
                        srf_swipe_my_list.setVisibility(View.GONE);
                    }
                    break;
                case 500: // 获得返回的详细信息
                    mList = (List<EvaluationModel>) msg.obj;
                    // Handles null as well as empty, showing the "no more data" toast.
                    if (mList == null || mList.size() == 0) {
                        T.showShort(mContext, "没有更多数据了");
                        getInfo(false);
                    } else {
                        // Appends the new page to the current list and redraws the adapter.
                        mListAll.addAll(mList);
                        mEvaluationAdapter.set(mListAll);
                        getInfo(true);
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){}
    }
}
