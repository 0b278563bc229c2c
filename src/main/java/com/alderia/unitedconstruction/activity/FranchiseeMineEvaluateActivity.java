/*
 * Shows the signed-in user's evaluations as a paged list, with pull-to-refresh and loading more at
 * the bottom. initChild requests page 0 with a dialog. A pull resets page to 0 and replaces the
 * rows, and the load-more callback increments page and appends. Every reply goes through the
 * listener in getFranchiseeEvaluationData, which updates the shared franchiseeEvaluateInfos list,
 * the refresh spinner and the load-more footer, then passes the list to setEvaluationData. That
 * method attaches the adapter on the first data and only notifies it afterwards, and the adapter
 * binds each row through a ViewHolder cached in the view's tag.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.Callback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.base.WzhBaseAdapter;
import com.alderia.unitedconstruction.domain.FranchiseeEvaluateInfo;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FratoryUtil;
import com.alderia.unitedconstruction.view.RoundImageView;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;
import com.alderia.unitedconstruction.http.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评价
 */
public class FranchiseeMineEvaluateActivity extends BaseActivity {

    @ViewInject(R.id.lv_franchisee)
    private ListView lv_franchisee;
    /**
     * Stays null until the first reply that leaves rows in the list; the empty-reply branch checks
     * for null before notifying it.
     */
    private FranchiseeMineEvaluateAdapter franchiseeMineEvaluateAdapter;
    /**
     * Overwritten by getHolder for every row bound, so it only means something during a single
     * getView call.
     */
    private ViewHolder holder;
    private ImageLoader imageLoader;
    @ViewInject(R.id.srf_swipe)
    private SwipeRefreshLayout srf_swipe;
    // 到底加载更多的封装类
    private LoadMoreForListManager mLoadMoreForListManager;
    /**
     * Zero-based page index sent with each request: 0 after the initial load or a pull, then 1, 2
     * and so on for each load-more.
     */
    private int page = 0;
    /**
     * Rows shown so far; a first-page reply replaces its contents and a load-more reply appends to
     * it.
     */
    private List<FranchiseeEvaluateInfo> franchiseeEvaluateInfos = new ArrayList<>();

    @Override
    protected String getPageTitle() {
        return "我的评价";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_listview;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        imageLoader = ImageLoader.getInstance();
        initData();
        srf_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_swipe.setRefreshing(true);
                // The pull restarts from the first page and resets the load-more manager so that
                // bottom loading can fire again.
                page = 0;
                mLoadMoreForListManager.refresh();
                // isLoadMore false makes the reply replace the rows instead of appending, and no
                // dialog is shown because the swipe spinner already shows progress.
                getFranchiseeEvaluationData(page, false, false);
            }
        });
        mLoadMoreForListManager = new LoadMoreForListManager(this, lv_franchisee, new Callback() {
            @Override
            public void run(Object obj) {
                // Advanced before the request, so once pages 0 and 1 have loaded, the next scroll
                // to the bottom asks for page 2.
                page++;
                getFranchiseeEvaluationData(page, false, true);
            }
        });

        mLoadMoreForListManager.hideFootView();

        mLoadMoreForListManager.noticeHideLoadView(true);
    }

    private void initData() {
        getFranchiseeEvaluationData(page, true, false);
    }

    /**
     * 网络数据的请求
     */
    private void getFranchiseeEvaluationData(int page, boolean isShowDialog, final boolean isLoadMore) {
        // Query: the user's token and id, the login type, comment type "2", the page index as text
        // and the page size.
        Map map = new HashMap<>();
        map.put("token", Contants.user.getToken());
        map.put("id", Contants.user.getId());
        map.put("type", Contants.loginType);
        map.put("commentType", "2");
        map.put("page", String.valueOf(page));
        map.put("pageSize", FratoryUtil.pageSize);
        String url = HttpUrl.GET_COMMENT_USER;
        requestUrl(map, url, isShowDialog, new OnInternetListener() {
            public void onInternet(ResponseModel rm, String json) {

                // An empty body or the text "0" means no rows. The spinner stops and the footer is
                // told false, and for a first-page request the visible rows are cleared.
                if (TextUtils.isEmpty(rm.getResponse().toString()) || "0".equals(rm.getResponse().toString())) {
                    srf_swipe.setRefreshing(false);
                    mLoadMoreForListManager.noticeHideLoadView(false);
                    if (!isLoadMore && franchiseeMineEvaluateAdapter != null) {
                        franchiseeEvaluateInfos.clear();
                        franchiseeMineEvaluateAdapter.notifyDataSetChanged();
                    }
                } else {
                    List<FranchiseeEvaluateInfo> temp = JSON.parseArray(rm.getResponse().toString(), FranchiseeEvaluateInfo.class);
                    if (!isLoadMore) {//不是加载更多
                        franchiseeEvaluateInfos.clear();
                        franchiseeEvaluateInfos.addAll(temp);
                        srf_swipe.setRefreshing(false);
                    } else {//加载更多
                        franchiseeEvaluateInfos.addAll(temp);
                        // A non-empty page resets the load-more manager for another round; an
                        // empty page tells the footer false while page stays advanced.
                        if (temp.size() > 0) {
                            mLoadMoreForListManager.refresh();
                            mLoadMoreForListManager.noticeHideLoadView(true);
                        } else {
                            mLoadMoreForListManager.noticeHideLoadView(false);
                        }
                    }
                    //数据更新
                    if (franchiseeEvaluateInfos != null && franchiseeEvaluateInfos.size() > 0)
                        setEvaluationData(franchiseeEvaluateInfos);
                }
            }

            // On a network failure the spinner stops and the footer is told false, and the rows
            // are left unchanged.
            public void onInternetFail() {
                srf_swipe.setRefreshing(false);
                mLoadMoreForListManager.noticeHideLoadView(false);
            }
        });
    }

    /**
     * 数据的赋值
     *
     * @param franchiseeEvaluateInfos 集合类型的数据
     */
    private void setEvaluationData(List<FranchiseeEvaluateInfo> franchiseeEvaluateInfos) {
        // Built once from the shared list; later replies change that list in place and only call
        // notifyDataSetChanged.
        if (franchiseeMineEvaluateAdapter == null) {
            franchiseeMineEvaluateAdapter = new FranchiseeMineEvaluateAdapter(this, franchiseeEvaluateInfos);
            lv_franchisee.setAdapter(franchiseeMineEvaluateAdapter);
        } else {
            franchiseeMineEvaluateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reuses the ViewHolder stored as the view's tag, or builds one that finds the child views
     * once, and stores it back so recycled rows skip the lookups.
     */
    private ViewHolder getHolder(View convertView) {
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
        }
        convertView.setTag(holder);
        return holder;
    }

    private class FranchiseeMineEvaluateAdapter extends WzhBaseAdapter {

        public FranchiseeMineEvaluateAdapter(Context context, List lists) {
            super(context, lists);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(FranchiseeMineEvaluateActivity.this, R.layout.item_franchisee_mine_evaluate, null);
            }
            holder = getHolder(convertView);
            FranchiseeEvaluateInfo franchiseeEvaluateInfo = (FranchiseeEvaluateInfo) getItem(position);
            // Display-only stars, so the user cannot change the rating.
            holder.rb_mine_evaluate.setIsIndicator(true);
            String gradeUser = franchiseeEvaluateInfo.gradeUser;
            holder.tv_mine_evaluate_name.setText(franchiseeEvaluateInfo.providerName);
            holder.tv_mine_evaluate_content.setText(franchiseeEvaluateInfo.contentUser);
            imageLoader.displayImage(franchiseeEvaluateInfo.providerAvatar, holder.iv_mine_evaluate_avatar);
            // gradeUser is text: "4.5" sets a rating of 4.5, and null or empty sets 0;
            // Float.parseFloat throws on non-numeric text.
            if (!TextUtils.isEmpty(gradeUser)) {
                holder.rb_mine_evaluate.setRating(Float.parseFloat(gradeUser));
            } else {
                holder.rb_mine_evaluate.setRating(0);
            }
            return convertView;
        }
    }

    /**
     * Holds the four child views of one row so each bind avoids searching the view tree.
     */
    private static class ViewHolder {
        private RatingBar rb_mine_evaluate;
        private RoundImageView iv_mine_evaluate_avatar;
        private TextView tv_mine_evaluate_name;
        private TextView tv_mine_evaluate_content;

        public ViewHolder(View convertView) {
            rb_mine_evaluate = (RatingBar) convertView.findViewById(R.id.rb_mine_evaluate);
            iv_mine_evaluate_avatar = (RoundImageView) convertView.findViewById(R.id.iv_mine_evaluate_avatar);
            tv_mine_evaluate_name = (TextView) convertView.findViewById(R.id.tv_mine_evaluate_name);
            tv_mine_evaluate_content = (TextView) convertView.findViewById(R.id.tv_mine_evaluate_content);
        }
    }
}
