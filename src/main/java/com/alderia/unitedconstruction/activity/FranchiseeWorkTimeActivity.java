/*
 * Shows a paged list of one driver's sign records, each row giving a date, a start-to-end time and
 * a status word. The DriverModel passed as the "model" extra supplies the id for every
 * HttpTask.getDriverSignLogList request, and the replies reach mHandler: message 50 replaces the
 * shown rows and message 500 appends to them. The page counter is shared by the pull-to-refresh
 * listener, which resets it to "0", and the load-more callback, which increments it. listsAll is
 * the one list the adapter reads, so it is changed in place and the adapter is notified
 * afterwards.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.Callback;
import com.sytetor.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.base.WzhBaseAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.DriverModel;
import com.alderia.unitedconstruction.model.FranchiseeWorkTimeModel;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶员工作时间列表
 */
public class FranchiseeWorkTimeActivity extends BaseActivity{

    @ViewInject(R.id.lv_franchisee)
    private ListView lv_franchisee;
    private TextView tv_franchisee_null;
    private SwipeRefreshLayout srf_swipe;
    /**
     * Holds only the latest reply's rows; listsAll collects everything shown.
     */
    private List<FranchiseeWorkTimeModel> lists = new ArrayList<FranchiseeWorkTimeModel>();
    private List<FranchiseeWorkTimeModel> listsAll = new ArrayList<FranchiseeWorkTimeModel>();
    private FranchiseeWorkTimeAdapter franchiseeWorkTimeAdapter;

    LoadMoreForListManager mLoadMoreForListManager;
    /**
     * Kept as text because it goes straight into the request; load-more parses it, adds one and
     * turns it back into text.
     */
    String page = "0";
    /**
     * Ten rows per request; the handler compares reply sizes with the same number to decide
     * whether more pages may exist.
     */
    String pageSize = "10";
    DriverModel mDriverModel;
    @Override
    protected String getPageTitle() {
        return "工作时间";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_listview;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Injection must run first so lv_franchisee is bound before initView adds its header.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    /**
     * Creates the adapter on the first call and binds it to listsAll; later calls only notify,
     * which works because listsAll is mutated in place rather than replaced.
     */
    private void setData() {
        if(franchiseeWorkTimeAdapter == null) {
            franchiseeWorkTimeAdapter = new FranchiseeWorkTimeAdapter(listsAll);
            lv_franchisee.setAdapter(franchiseeWorkTimeAdapter);
        } else {
            franchiseeWorkTimeAdapter.notifyDataSetChanged();
        }
    }


    private void initData() {
        // The empty-state text stays up until a reply with rows arrives.
        tv_franchisee_null.setVisibility(View.VISIBLE);
        srf_swipe.setVisibility(View.GONE);

        // getId is called on this model for every request, so the activity needs the "model"
        // extra.
        mDriverModel = (DriverModel)getIntent().getSerializableExtra("model");

        // 接口请求
        HttpTask.getDriverSignLogList(mContext,mHandler,false,mDriverModel.getId(),page,pageSize);

        srf_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_swipe.setRefreshing(true);
                // 接口请求
                page = "0";
                HttpTask.getDriverSignLogList(mContext,mHandler,false,mDriverModel.getId(),page,pageSize);
            }
        });

        mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_franchisee, new Callback() {
            @Override
            public void run(Object arg) {
                // Advances the page before requesting, e.g. "0" becomes "1" for the second batch.
                page = Integer.parseInt(page) + 1 + "";
                HttpTask.getDriverSignLogList(mContext,mHandler,false,mDriverModel.getId(),page,pageSize);
            }
        });

        mLoadMoreForListManager.noticeHideLoadView(true);

    }

    /**
     * Passes isReload on to the load-more manager and, when true, also calls refresh on it; the
     * 500 reply calls it with true when rows arrived and false when none did.
     */
    public void getInfo(boolean isReload) {

        if(isReload)
        {
            // 显示分页加载View
            mLoadMoreForListManager.noticeHideLoadView(isReload);
            mLoadMoreForListManager.refresh();
        }
        else
        {
            // 隐藏分页加载View
            mLoadMoreForListManager.noticeHideLoadView(isReload);
        }
    }

    private void initView() {
        tv_franchisee_null = (TextView)findViewById(R.id.tv_franchisee_null);
        srf_swipe = (SwipeRefreshLayout)findViewById(R.id.srf_swipe);

        // 添加heard头
        View view = View.inflate(this,R.layout.item_franchisee_work_time_heard,null);
        // The header is added here, before setData first sets the adapter.
        lv_franchisee.addHeaderView(view);
    }


    private class FranchiseeWorkTimeAdapter extends WzhBaseAdapter {

        public FranchiseeWorkTimeAdapter(List lists) {
            super(lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            ViewHolder holder;

            if(convertView != null){
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }else {
                holder = new ViewHolder();
                view = View.inflate(FranchiseeWorkTimeActivity.this ,R.layout.item_franchisee_work_time,null);
                holder.tv_work_time_date = (TextView)view.findViewById(R.id.tv_work_time_date);
                holder.tv_work_time_time = (TextView)view.findViewById(R.id.tv_work_time_time);
                holder.tv_work_time_status = (TextView)view.findViewById(R.id.tv_work_time_status);
                view.setTag(holder);
            }

            FranchiseeWorkTimeModel mFranchiseeWorkTimeModel = (FranchiseeWorkTimeModel)getItem(position);

            String date = "";
            String startTime = "";
            String endTime = "";

            if(mFranchiseeWorkTimeModel.getArriveTime() != null) {
                // The date is the first ten characters of arriveTime, so a non-null value must be
                // at least that long.
                date = mFranchiseeWorkTimeModel.getArriveTime().substring(0,10);
            }

            if(mFranchiseeWorkTimeModel.getArriveTime() != null) {
                // Takes the slice from nine to three characters before the end: for a value ending
                // in " 08:30:45" that is " 08:30", dropping the seconds.
                startTime = mFranchiseeWorkTimeModel.getArriveTime().substring(mFranchiseeWorkTimeModel.getArriveTime().length() - 9
                        ,mFranchiseeWorkTimeModel.getArriveTime().length() - 3);
            }

            if(mFranchiseeWorkTimeModel.getLeaveTime() != null) {
                endTime= mFranchiseeWorkTimeModel.getLeaveTime().substring(mFranchiseeWorkTimeModel.getLeaveTime().length() - 9
                        ,mFranchiseeWorkTimeModel.getLeaveTime().length() - 3);
            }

            holder.tv_work_time_date.setText(date);
            // A missing time leaves its side empty, e.g. only a start time gives " 08:30 -".
            holder.tv_work_time_time.setText(startTime + " -" + endTime);
            // Sign types "1" to "4" map to work, standby, repair and maintenance labels; any other
            // value sets no status text.
            if ("1".equals(mFranchiseeWorkTimeModel.getSignType())){
                holder.tv_work_time_status.setText("工作");
            }else if("2".equals(mFranchiseeWorkTimeModel.getSignType())){
                holder.tv_work_time_status.setText("待工");
            }else if("3".equals(mFranchiseeWorkTimeModel.getSignType())){
                holder.tv_work_time_status.setText("维修");
            }else if("4".equals(mFranchiseeWorkTimeModel.getSignType())){
                holder.tv_work_time_status.setText("保养");
            }

            return view;
        }
    }

    private static class ViewHolder {

        private TextView tv_work_time_date;
        private TextView tv_work_time_time;
        private TextView tv_work_time_status;
    }





    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 初次加载数据
                case 50:
                    srf_swipe.setRefreshing(false);
                    lists = (List<FranchiseeWorkTimeModel>)msg.obj;

                    // A full page of ten or more suggests more rows, so the load-more view stays
                    // on; fewer hides it and its footer.
                    if(lists.size() >= 10) {
                        mLoadMoreForListManager.noticeHideLoadView(true);
                    } else {
                        // 隐藏分页加载View
                        mLoadMoreForListManager.noticeHideLoadView(false);
                        mLoadMoreForListManager.hideFootView();
                    }

                    // Rows replace listsAll entirely; an empty reply only switches to the
                    // empty-state text and leaves listsAll untouched.
                    if (lists.size() > 0) {
                        listsAll.clear();
                        listsAll.addAll(lists);
                        setData();
                        tv_franchisee_null.setVisibility(View.GONE);
                        srf_swipe.setVisibility(View.VISIBLE);
                    } else {
                        tv_franchisee_null.setVisibility(View.VISIBLE);
                        srf_swipe.setVisibility(View.GONE);
                    }
                    break;
                // 加载更多数据
                case 500:

                    lists = (List<FranchiseeWorkTimeModel>)msg.obj;

                    // A null or empty reply ends paging with a "no more data" toast; otherwise the
                    // rows are appended and load-more stays enabled.
                    if(lists == null || lists.size() == 0) {
                        T.showShort(mContext,"没有更多数据了");
                        getInfo(false);
                    } else {
                        listsAll.addAll(lists);
                        setData();
                        getInfo(true);
                    }
                    break;
            }
        }
    };

}
