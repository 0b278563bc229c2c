/*
 * Shows the user's message notices as a paged list with pull-to-refresh and load-more. init sends
 * the first request for page "0", and the replies come back on mHandler. A reply with what 2
 * replaces the whole list and switches between the list and the empty-state text. A reply with
 * what 500 appends the next page. Both paths share the page field: refresh resets it to "0" and
 * the load-more callback advances it. Tapping a row opens the detail screen with that row's model.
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

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.MessageAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.MessageModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	ListView lv_message;
	SwipeRefreshLayout srf_swipe_message;

	TextView tv_message;

	// 数据
	MessageAdapter mMessageAdapter;

	List<MessageModel> mList;

	List<MessageModel> mListAll = new ArrayList<MessageModel>();

	LoadMoreForListManager mLoadMoreForListManager;

	/**
	 * Page counters are strings because they go to HttpTask as they are; the load-more callback
	 * parses page, adds one and writes it back, so "0" becomes "1", then "2".
	 */
	String page = "0";
	String pageSize = "10";

	@Override
	protected String getPageTitle() {
		return "消息通知";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_message;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		initView();
		setView();
		init();
	}

	private void initView() {
		lv_message = (ListView) findViewById(R.id.lv_message);
		srf_swipe_message = (SwipeRefreshLayout) findViewById(R.id.srf_swipe_message);

		tv_message = (TextView) findViewById(R.id.tv_message);
	}

	private void setView() {
		setOnlyBack();
	}

	private void init() {
		HttpTask.getMessageList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
				Contants.loginType, this.page, this.pageSize);
		srf_swipe_message.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				srf_swipe_message.setRefreshing(true);
				// 刷新操作
				page = "0";
				HttpTask.getMessageList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
						Contants.loginType, page, pageSize);
			}
		});

		mLoadMoreForListManager = new LoadMoreForListManager(mContext, lv_message, new com.sytetor.utils.Callback() {
			@Override
			public void run(Object obj) {
				page = "" + (Integer.parseInt(page) + 1);
				HttpTask.getMessageList(mContext, mHandler, false, Contants.user.getToken(), Contants.user.getId(),
						Contants.loginType, page, pageSize);
			}
		});
		// Load-more starts enabled; the handler turns it off once a page comes back with fewer
		// than 10 items.
		mLoadMoreForListManager.noticeHideLoadView(true);

		mMessageAdapter = new MessageAdapter(mContext, mListAll);
		lv_message.setAdapter(mMessageAdapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the data size, such as a row shown below the data, are
				// skipped, so getItem is only asked for real items.
				if (position < mListAll.size()) {
					MessageModel mMessageModel = (MessageModel) mMessageAdapter.getItem(position);
					GAcitvity.goMessageDetails(mContext, mMessageModel);
				}

			}
		});
	}

	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: {
				// 获取数据
				srf_swipe_message.setRefreshing(false);
				mList = (List<MessageModel>) msg.obj;
				// A full page of 10 (the pageSize) means more may exist, so load-more stays on; a
				// reply of 7 items turns it off and hides the footer.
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
					mMessageAdapter.set(mListAll);
					tv_message.setVisibility(View.GONE);
					srf_swipe_message.setVisibility(View.VISIBLE);

				} else {
					// 暂无数据
					tv_message.setVisibility(View.VISIBLE);
					srf_swipe_message.setVisibility(View.GONE);
				}

			}
				break;
			case 500:
				// 获取加载更多的数据
				mList = (List<MessageModel>) msg.obj;
				// A null or empty page ends paging: a toast says there is no more data and
				// load-more is switched off.
				if (mList != null && mList.size() != 0) {
					mListAll.addAll(mList);
					mMessageAdapter.set(mListAll);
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
	 * true keeps load-more on and calls refresh on the manager after an append; false only
	 * switches load-more off.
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

}
