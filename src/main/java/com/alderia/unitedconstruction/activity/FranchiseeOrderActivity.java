/*
 * Shows a paged list of orders and keeps it in step with server replies and with changes made on
 * the detail screen. Requests go out through HttpTask together with mHandler, and the results come
 * back as messages: 1 replaces the list with a first page, 500 appends a further page, -1111 shows
 * a retry view, and 2 removes a deleted row. Pull-to-refresh resets the page counter and the
 * load-more callback advances it, while the static Contants.uploadOrderStatic carries a status
 * change for the last tapped row back into onResume. Which request is sent depends on the "is"
 * intent extra and on Contants.loginType.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.utils.Callback;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.FranchiseeOrderAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.OrderModel;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.DialogTip.TipCallback;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 加盟商的工单
 */
public class FranchiseeOrderActivity extends BaseActivity {

    @ViewInject(R.id.lv_franchisee_order)
    private ListView lv_franchisee_order;
    @ViewInject(R.id.srf_swipe)
    private SwipeRefreshLayout srf_swipe;
    @ViewInject(R.id.tv_franchisee_null)
    private TextView tv_franchisee_null;

    /**
     * mList holds the page last received, and mListAll is the list the adapter shows; a first page
     * replaces mListAll and later pages are appended to it.
     */
    List<OrderModel> mList, mListAll = new ArrayList<OrderModel>();
    LoadMoreForListManager mLoadMoreForListManager;
    ProjectModel mProjectModel;
    /**
     * Both are kept as strings and parsed wherever they are counted; page starts at "0" and is the
     * only one of the two that changes.
     */
    String page = "0", pageSize = "10";

    private FranchiseeOrderAdapter franchiseeOrderAdapter;
    /**
     * Row of the last tapped order, which onResume uses to apply the status reported back for that
     * order.
     */
    int index = 0;
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Set from the "is" extra; true means the list shows one project's orders and the back key
     * simply closes the screen.
     */
    boolean isFrom = false;

    /**
     * Created on the thread that builds the activity, so results handled here run on the UI thread
     * and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 刷新
                    srf_swipe.setRefreshing(false);
                    mList = (List<OrderModel>) msg.obj;
                    // A full page (10 rows with the default size) means more rows may exist, so
                    // load-more stays on; a short page, such as 7 rows, turns it off and hides the
                    // footer.
                    if (mList.size() >= Integer.parseInt(pageSize)) {
                        mLoadMoreForListManager.noticeHideLoadView(true);
                    } else {
                        mLoadMoreForListManager.noticeHideLoadView(false);
                        mLoadMoreForListManager.hideFootView();
                    }
                    if (mList.size() > 0) {
                        // Replaces the list reference, so pages loaded earlier are dropped on
                        // refresh.
                        mListAll = mList;
                        franchiseeOrderAdapter.set(mListAll);
                        tv_franchisee_null.setVisibility(View.GONE);
                        srf_swipe.setVisibility(View.VISIBLE);
                    } else {
                        // An empty reply shows the empty-state text in place of the list.
                        tv_franchisee_null.setVisibility(View.VISIBLE);
                        srf_swipe.setVisibility(View.GONE);
                    }
                    onLoaded();
                    break;
                case 500:// 加载更多
                    mList = (List<OrderModel>) msg.obj;
                    // A non-empty page is appended and load-more is re-armed; an empty or null
                    // page ends paging with a toast.
                    if (mList != null && mList.size() != 0) {
                        mListAll.addAll(mList);
                        getInfo(true);
                    } else {
                        T.showShort(mContext, "没有更多数据了");
                        getInfo(false);
                    }
                    franchiseeOrderAdapter.set(mListAll);
                    break;
                case -1111:
                    // Retry calls upload, which resends the request with whatever page value is
                    // current at that moment.
                    onLoadFailed(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            upload();
                        }
                    }, null);
                    break;
                case 2:// 删除工单
                    // This position was passed to the delete request together with the order id,
                    // so it refers to the row that was long-pressed.
                    int position = (int) msg.obj;
                    mListAll.remove(position);
                    franchiseeOrderAdapter.set(mListAll);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected String getPageTitle() {
        return "项目订单";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_order;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Injection fills the @ViewInject fields, and initData uses those fields, so it must run
        // after this.
        ViewUtils.inject(this);
        initData();
    }

    /**
     * Sends the first request: a project's orders when isFrom is set, otherwise the user list or
     * the provider list, chosen by login type. Any other login type sends no request. It also
     * stores mProjectModel, which the refresh and load-more callbacks read later.
     */
    private void upload() {
        if (isFrom) {
            mProjectModel = (ProjectModel) getIntent().getSerializableExtra("model");
            HttpTask.getProjectOrderList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType,
                    mProjectModel.getId(), page, pageSize);
        } else {
            topLeftImageView.setVisibility(View.GONE);
            if ("1".equals(Contants.loginType)) {
                HttpTask.getOrderListUser(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
                        page, pageSize);
            } else if ("2".equals(Contants.loginType)) {
                HttpTask.getOrderListProvider(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
                        page, pageSize);
            }
        }
    }

    private void initData() {
        // Shows the loading state until the handler calls onLoaded or onLoadFailed.
        onLoading();

        isFrom = getIntent().getBooleanExtra("is", false);
        // Must run before any refresh or load-more, because those callbacks read the mProjectModel
        // that upload sets.
        upload();
        srf_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_swipe.setRefreshing(true);
                // Restarts from the first page; the reply arrives as message 1 and replaces the
                // list.
                page = "0";
                if (isFrom) {
                    HttpTask.getProjectOrderList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType,
                            mProjectModel.getId(), page, pageSize);
                } else if ("1".equals(Contants.loginType)) {
                    HttpTask.getOrderListUser(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
                            page, pageSize);
                } else if ("2".equals(Contants.loginType)) {
                    HttpTask.getOrderListProvider(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
                            page, pageSize);
                }
            }
        });
        mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_franchisee_order,
                new Callback() {
                    @Override
                    public void run(Object object) {
                        // Advances the page counter before the request, so "0" becomes "1"; the
                        // reply arrives as message 500.
                        page = Integer.parseInt(page) + 1 + "";
                        if (isFrom) {
                            HttpTask.getProjectOrderList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType,
                                    mProjectModel.getId(), page, pageSize);
                        } else if ("1".equals(Contants.loginType)) {
                            HttpTask.getOrderListUser(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
                                    page, pageSize);
                        } else if ("2".equals(Contants.loginType)) {
                            HttpTask.getOrderListProvider(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
                                    page, pageSize);
                        }
                    }
                });
        // Load-more starts enabled until the first reply shows whether a full page came back.
        mLoadMoreForListManager.noticeHideLoadView(true);

        franchiseeOrderAdapter = new FranchiseeOrderAdapter(mContext, mListAll);
        lv_franchisee_order.setAdapter(franchiseeOrderAdapter);
        lv_franchisee_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at or past the adapter count, such as a footer, are ignored.
                if (position < franchiseeOrderAdapter.getCount()) {
                    // Remembered so that onResume can update this row after the detail screen
                    // closes.
                    index = position;
                    OrderModel mOrderModel = (OrderModel) franchiseeOrderAdapter.getItem(position);
                    GAcitvity.goFranchiseeOrderDetail(mContext, mOrderModel);
                }
            }
        });
        lv_franchisee_order.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position < franchiseeOrderAdapter.getCount()) {
                    // Only login type "1" can delete, and only orders whose progress status is
                    // "-1" or "3"; a confirmed delete replies through message 2.
                    if ("1".equals(Contants.loginType)) {
                        final OrderModel mOrderModel = (OrderModel) franchiseeOrderAdapter.getItem(position);
                        if ("-1".equals(mOrderModel.getProgressStatus())) {
                            DialogTip.customlTip(mContext, 2, false, "是否要删除此条订单", new TipCallback() {

                                @Override
                                public void tipCallback(boolean onClick) {
                                    if (onClick) {
                                        HttpTask.deleteOrderUser(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(),
                                                mOrderModel.getId(), position);
                                    }
                                }
                            });
                        } else if ("3".equals(mOrderModel.getProgressStatus())) {
                            DialogTip.customlTip(mContext, 2, false, "是否要删除此条订单", new TipCallback() {

                                @Override
                                public void tipCallback(boolean onClick) {
                                    if (onClick) {
                                        HttpTask.deleteOrderUser(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(),
                                                mOrderModel.getId(), position);
                                    }
                                }
                            });
                        } else {
                            T.showShort(mContext, "该订单不能删除，只能删除拒单的订单");
                        }
                    }
                }
                // Returning true consumes the long press, so the same touch is not also handled as
                // a click.
                return true;
            }
        });
    }

    /**
     * With true, re-enables load-more and calls the manager's refresh after a page has been
     * appended; with false, it only disables load-more.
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
    protected void onResume() {
        super.onResume();
        // Clears any spinner left from a refresh that started before the screen was left; the null
        // check covers views that have not been injected yet.
        if (srf_swipe != null) {
            srf_swipe.setRefreshing(false);
        }
        // The detail screen reports back through the static Contants.uploadOrderStatic: "-1"
        // removes the row at index, "1" to "5" become that row's new progress status, and any
        // other value updates no row.
        if (!"100".equals(Contants.uploadOrderStatic)) {// "100" 表示状态没有变化
            if ("-1".equals(Contants.uploadOrderStatic)) {
                mListAll.remove(index);
                franchiseeOrderAdapter.set(mListAll);
            } else if ("1".equals(Contants.uploadOrderStatic)) {
                mListAll.get(index).setProgressStatus(Contants.uploadOrderStatic + "");
                franchiseeOrderAdapter.set(mListAll);
            } else if ("2".equals(Contants.uploadOrderStatic)) {
                mListAll.get(index).setProgressStatus(Contants.uploadOrderStatic + "");
                franchiseeOrderAdapter.set(mListAll);
            } else if ("3".equals(Contants.uploadOrderStatic)) {
                mListAll.get(index).setProgressStatus(Contants.uploadOrderStatic + "");
                franchiseeOrderAdapter.set(mListAll);
            } else if ("4".equals(Contants.uploadOrderStatic)) {
                mListAll.get(index).setProgressStatus(Contants.uploadOrderStatic + "");
                franchiseeOrderAdapter.set(mListAll);
            } else if ("5".equals(Contants.uploadOrderStatic)) {
                mListAll.get(index).setProgressStatus(Contants.uploadOrderStatic + "");
                franchiseeOrderAdapter.set(mListAll);
            }
            L.i("订单状态:" + Contants.uploadOrderStatic);
            // Reset so the same change is not applied again on the next resume.
            Contants.uploadOrderStatic = "100";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as handled; other keys go to the default handling.
        boolean isBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
            // Login type "4" or a project list closes the screen; otherwise a dialog asks whether
            // to quit the app.
            if ("4".equals(Contants.loginType) || isFrom) {
                finish();
            } else {// 否则弹框提示是否退出
                DialogTip.QuitApp(this);
            }
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

}
