/*
 * Shows the logged-in user's complaints as a paged list with swipe-to-refresh and load-more on
 * scroll. Every request goes through HttpTask.getReportList with the user's token and id, the
 * current page and a page size of 10, and every reply comes back through mHandler. A message with
 * what 1 replaces the shown list and switches between the list and the empty-state text. A message
 * with what 500 appends a page and tells LoadMoreForListManager whether to keep loading.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.Callback;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.MyComplaintsAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.MyComplaintsModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class MyComplaintsActivity extends BaseActivity implements
        View.OnClickListener {
    MyComplaintsAdapter mMyComplaintsAdapter;
    LoadMoreForListManager mLoadMoreForListManager;
    /**
     * Backing list of the adapter; case 1 swaps in the received list object itself, so later
     * appends in case 500 grow that object.
     */
    List<MyComplaintsModel> mListAll = new ArrayList<>();
    SwipeRefreshLayout srf_swipe_complaints;
    ListView lv_complaints;
    /**
     * Zero-based page index kept as text; load-more parses and increments it, so "0" becomes "1",
     * and refresh resets it to "0".
     */
    String page = "0";
    /**
     * Sent to the server as text, while the handler compares page sizes against a literal 10, so
     * changing one needs the other.
     */
    String pageSize = "10";
    /**
     * Most recent page received, replaced by each handler message.
     */
    List<MyComplaintsModel> mList;
    TextView tv_my_complaints;
    @Override
    protected String getPageTitle() {
        return "我方投诉";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_my_complaints;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private void initView() {
        srf_swipe_complaints = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_complaints);
        lv_complaints = (ListView) findViewById(R.id.lv_complaints);
        tv_my_complaints = (TextView) findViewById(R.id.tv_my_complaints);
    }

    private void setView() {
    }

    private void init() {
            // Initial request for page "0"; the reply reaches mHandler.
            HttpTask.getReportList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),page,pageSize);
        srf_swipe_complaints.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner on until case 1 in mHandler clears it.
                srf_swipe_complaints.setRefreshing(true);
                page = "0";
                HttpTask.getReportList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),page,pageSize);
            }
        });
        mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_complaints, new Callback() {
            @Override
            public void run(Object result) {
                // For example page "2" becomes "3" before the next request.
                page = (Integer.parseInt(page) + 1) + "";
                HttpTask.getReportList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),page,pageSize);
            }
        });
        // Starts in the same state that a full page of ten items sets in case 1.
        mLoadMoreForListManager.noticeHideLoadView(true);
        mMyComplaintsAdapter = new MyComplaintsAdapter(mContext,mListAll);
        lv_complaints.setAdapter(mMyComplaintsAdapter);
        lv_complaints.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= mListAll.size()) {
                } else {
                }
            }
        });
    }
    /**
     * With true, sets the load view flag and calls refresh() on the load-more manager; with false,
     * only clears the flag, ending further loading after an empty page.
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
                    // Stops the pull-to-refresh spinner started in onRefresh.
                    srf_swipe_complaints.setRefreshing(false);
                    // Unlike case 500, a null list is not checked here.
                    mList = (List<MyComplaintsModel>) msg.obj;
                    // A full page of 10 may mean more exist; 7 items means the last page, so the
                    // footer is hidden.
                    if (mList.size() >= 10) {
                        mLoadMoreForListManager.noticeHideLoadView(true);
                    } else {
                        mLoadMoreForListManager.noticeHideLoadView(false);
                        mLoadMoreForListManager.hideFootView();
                    }
                    // Zero items shows the empty-state text and hides the whole swipe layout;
                    // otherwise the reverse.
                    if (mList.size() > 0) {
                        // Assigns the reference without copying.
                        mListAll = mList;
                        mMyComplaintsAdapter.set(mListAll);
                        tv_my_complaints.setVisibility(View.GONE);
                        srf_swipe_complaints.setVisibility(View.VISIBLE);
                    } else {
                        tv_my_complaints.setVisibility(View.VISIBLE);
                        srf_swipe_complaints.setVisibility(View.GONE);
                    }
                    break;
                case 500: // 获得返回的详细信息
                    mList = (List<MyComplaintsModel>) msg.obj;
                    // Null or empty means no further pages: a short "no more data" toast and
                    // loading is switched off.
                    if (mList == null || mList.size() == 0) {
                        T.showShort(mContext, "没有更多数据了");
                        getInfo(false);
                    } else {
                        // Appends to whatever list case 1 last installed, then re-renders.
                        mListAll.addAll(mList);
                        mMyComplaintsAdapter.set(mListAll);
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
