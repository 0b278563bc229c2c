/*
 * Shows the user's system messages with pull-to-refresh and load-more. HttpTask.getMessageList
 * delivers its results to mHandler rather than to a callback. The handler treats what 2 as a full
 * first page that replaces the shown list and decides whether the footer stays. It treats what 500
 * as a further page that is appended. The page number is kept as a string and sent with a page
 * size of "10". initData relies on initView having found the three views before it wires them.
 */
package com.alderia.unitedconstruction.fragment;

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
import com.alderia.unitedconstruction.adapter.MessageAdapter;
import com.alderia.unitedconstruction.base.WzhBaseFragment;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.MessageModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends WzhBaseFragment {
    TextView tv_message;
    ListView lv_message;
    SwipeRefreshLayout srf_swipe_message;
    List<MessageModel> mList;
    List<MessageModel> mListAll = new ArrayList<MessageModel>();
    MessageAdapter mMessageAdapter;
    LoadMoreForListManager mLoadMoreForListManager;
    /**
     * The page is kept as text and passed as is. Load-more parses it, adds 1 and converts it back,
     * so "0" becomes "1".
     */
    String page = "0";
    /**
     * This matches the threshold of 10 used in the handler: a first page with fewer rows is taken
     * as the whole list.
     */
    String pageSize = "10";
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    srf_swipe_message.setRefreshing(false);
                    mList = (List<MessageModel>) msg.obj;
                    // A full page (10 or more rows) keeps load-more active. A shorter one, for
                    // example 7 rows, means nothing further, so loading is turned off and the
                    // footer hidden.
                    if (mList.size() >= 10) {
                        mLoadMoreForListManager.noticeHideLoadView(true);
                    } else {
                        mLoadMoreForListManager.noticeHideLoadView(false);
                        mLoadMoreForListManager.hideFootView();
                    }
                    if (mList.size() > 0) {
                        // mListAll is reassigned to the received list, so later load-more pages
                        // are appended to that object.
                        mListAll = mList;
                        mMessageAdapter.set(mListAll);
                        tv_message.setVisibility(View.GONE);
                        srf_swipe_message.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page hides the list area and shows the empty-state text
                        // instead.
                        tv_message.setVisibility(View.VISIBLE);
                        srf_swipe_message.setVisibility(View.GONE);
                    }
                    break;
                case 500:
                    mList = (List<MessageModel>) msg.obj;
                    // A null or empty load-more page shows a short "no more data" toast and turns
                    // loading off through getInfo(false). Otherwise the rows are appended and
                    // getInfo(true) re-arms the footer.
                    if (mList == null || mList.size() == 0) {
                        T.showShort(getContext(), "没有更多数据了");
                        getInfo(false);
                    } else {
                        mListAll.addAll(mList);
                        mMessageAdapter.set(mListAll);
                        getInfo(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        HttpTask.getMessageList(getContext(), mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType, page, pageSize);
        mMessageAdapter = new MessageAdapter(getContext(), mListAll);
        lv_message.setAdapter(mMessageAdapter);
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions at or past mListAll.size() are the load-more footer and are ignored.
                if (position < mListAll.size()) {
                    MessageModel mMessageModel = (MessageModel) mMessageAdapter.getItem(position);
                    GAcitvity.goMessageDetails(getContext(), mMessageModel);
                }

            }
        });
        srf_swipe_message.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_swipe_message.setRefreshing(true);
                // Only the page is reset here; the what-2 reply then replaces the whole list and
                // re-decides the footer.
                page = "0";
                HttpTask.getMessageList(getContext(), mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType, page, pageSize);
            }
        });
        mLoadMoreForListManager = new LoadMoreForListManager(getContext(), lv_message, new Callback() {
            @Override
            public void run(Object o) {
                // For example "3" becomes "4" before the request is sent.
                page = (Integer.parseInt(page) + 1) + "";
                HttpTask.getMessageList(getContext(), mHandler, false, Contants.user.getToken(), Contants.user.getId(), Contants.loginType, page, pageSize);
            }
        });
        mLoadMoreForListManager.noticeHideLoadView(true);
    }

    /**
     * true passes true and also refreshes the manager; false only passes false. These are the same
     * call pairs the franchisee list fragments make after a non-empty or empty load-more page.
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
    protected int getLayout() {
        return R.layout.system_message_fragment;
    }

    @Override
    protected void initView() {
        // The views are looked up by id here instead of by annotation injection, so these three
        // fields must be set before initData uses them.
        lv_message = (ListView) rootView.findViewById(R.id.lv_message);
        srf_swipe_message = (SwipeRefreshLayout) rootView.findViewById(R.id.srf_swipe_message);
        tv_message = (TextView) rootView.findViewById(R.id.tv_message);
    }
}
