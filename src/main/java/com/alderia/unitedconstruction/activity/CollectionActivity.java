/*
 * Screen for the user's collection, built on a layout with a ListView and a SwipeRefreshLayout.
 * initChild finds those two views, and the other hooks set up no data loading, listeners or
 * message handling.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.CollectionModel;

import java.util.List;

/**
 * 我的收藏
 * 
 */
public class CollectionActivity extends BaseActivity implements
        View.OnClickListener {
	ListView lv_collection;
	SwipeRefreshLayout srf_swipe_collection;
	List<CollectionModel> mList;
    @Override
    protected String getPageTitle() {
        return "我的收藏";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_my_collection;
    }

    /**
     * Runs the same three-step setup order as the other screens: find views, attach listeners,
     * then load.
     */
    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private void initView() {
    	srf_swipe_collection = (SwipeRefreshLayout)findViewById(R.id.srf_swipe_collection);
    	lv_collection = (ListView)findViewById(R.id.lv_collection);
    }

    private void setView() {

    }

    private void init() {
    }

    /**
     * The switch has no cases, so every message sent here is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) { 
            }
        }
    };
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
