/*
 * Shows a paged list of business-cooperation entries fetched through HttpTask.getCooperationList
 * with a page size of "10". init loads page "0", pull-to-refresh resets to "0", and the load-more
 * footer advances the page by one. In mHandler, a what 1 reply replaces the shown list and decides
 * whether load-more stays enabled. A what 500 reply is appended to mListAll, and an empty reply
 * shows a "no more data" toast.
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
import com.alderia.unitedconstruction.adapter.BusinessCooperationAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.BusinessCooperationModel;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商务合作列表
 * 
 */
public class BusinessCooperationActivity extends BaseActivity implements
        View.OnClickListener {
	SwipeRefreshLayout srf_swipe_business;
	ListView lv_business;
	TextView tv_business_null;
	List<BusinessCooperationModel> mList;
	/**
	 * Backing list handed to the adapter. A what 1 reply replaces it with the returned list
	 * object, and later pages are appended to that object.
	 */
	List<BusinessCooperationModel> mListAll = new ArrayList<BusinessCooperationModel>();
	BusinessCooperationAdapter mBusinessCooperationAdapter;
	LoadMoreForListManager mLoadMoreForListManager; 
	/**
	 * Kept as a string and parsed for each increment, so "0" becomes "1", then "2".
	 */
	String page = "0";
	String pageSize = "10";
	
    @Override
    protected String getPageTitle() {
        return "商务合作";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_business_cooperation;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private void initView() {
    	srf_swipe_business = (SwipeRefreshLayout)findViewById(R.id.srf_swipe_business);
    	lv_business = (ListView)findViewById(R.id.lv_business);
    	tv_business_null = (TextView)findViewById(R.id.tv_business_null);
    }

    private void setView() {

    }

    private void init() {
    	HttpTask.getCooperationList(mContext, mHandler, false, page, pageSize);
    	// Pull-to-refresh restarts at page "0", so its reply goes through the replace path, not
    	// the append path.
    	srf_swipe_business.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				 srf_swipe_business.setRefreshing(true);
				 page = "0";
	                HttpTask.getCooperationList(mContext, mHandler, false, page,
	                		pageSize);
			}
		});
    	// The load-more callback advances the page before requesting it; from page "2" it asks for
    	// "3".
    	mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_business,
                new Callback() {
                    @Override
                    public void run(Object arg0) {
                        page = (Integer.parseInt(page) + 1) + "";
                        HttpTask.getCooperationList(mContext, mHandler, false, page,
                        		pageSize);
                    }
                });
    	// Load-more starts enabled before the first reply decides whether a full page came back.
    	mLoadMoreForListManager.noticeHideLoadView(true);
        mBusinessCooperationAdapter = new BusinessCooperationAdapter(mContext, mListAll);
        lv_business.setAdapter(mBusinessCooperationAdapter);
        lv_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position,
                    long id) {
                // Positions at or past mListAll.size() are ignored, and only items inside the list
                // are fetched from the adapter.
                if (position < mListAll.size()) {
                	 BusinessCooperationModel mBusinessCooperationModel = (BusinessCooperationModel) mBusinessCooperationAdapter.getItem(position);
                	 
                }
            }
        });
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The threshold 10 matches pageSize. A full page keeps load-more on with
                // noticeHideLoadView(true), while a short page, such as 7 items, passes false and
                // hides the footer.
                case 1:
                    srf_swipe_business.setRefreshing(false);
                    mList = (List<BusinessCooperationModel>) msg.obj;
                    if (mList.size() >= 10) {
                        mLoadMoreForListManager.noticeHideLoadView(true);
                    } else {
                        mLoadMoreForListManager.noticeHideLoadView(false);
                        mLoadMoreForListManager.hideFootView();
                    }
                    // A non-empty reply replaces the shown data. An empty one hides the refresh
                    // layout and shows the empty-state text instead.
                    if (mList.size() > 0) {
                        mListAll = mList;
                        mBusinessCooperationAdapter.set(mListAll);
                        tv_business_null.setVisibility(View.GONE);
                        srf_swipe_business.setVisibility(View.VISIBLE);
                    } else {
                        tv_business_null.setVisibility(View.VISIBLE);
                        srf_swipe_business.setVisibility(View.GONE);
                    }
                    break;
                // Appended pages feed getInfo: true when data arrived, false when the page was
                // empty.
                case 500:
                	 mList = (List<BusinessCooperationModel>) msg.obj;
                     if (mList != null && mList.size() != 0) {
                    	 mListAll.addAll(mList);
                         mBusinessCooperationAdapter.set(mListAll);
                         getInfo(true);
                     }else {
                    	 T.showShort(mContext, "没有更多数据了");
                         getInfo(false);
                     }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * true keeps load-more on and calls refresh() on the manager; false only calls
     * noticeHideLoadView(false).
     */
    public void getInfo(boolean isReload) {
        if (isReload) {
        	mLoadMoreForListManager.noticeHideLoadView(isReload);
        	mLoadMoreForListManager.refresh();
        } else {
        	mLoadMoreForListManager.noticeHideLoadView(isReload);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
