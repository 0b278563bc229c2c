/*
 * Drives load-more paging for a ListView or GridView by acting as its scroll listener. onScroll
 * marks when the last item is visible. onScrollStateChanged then runs the callback once when
 * scrolling stops there. isLoading blocks further runs until the caller reports the result through
 * noticeHideLoadView, which also sets the footer's spinner and text. Footer handling applies only
 * to the ListView form.
 */
package com.alderia.unitedconstruction.view.listLoadMore;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.sytetor.utils.Callback;

/**
 * 用于listView自动加载更多功能的处理,以后修改的话,只要在这停地方改就ok
 * 
 */
public class LoadMoreForListManager implements AbsListView.OnScrollListener {
	GridView gridView;
	ListView listView;
	Callback mCallback;
	Context mContext;
	LoadingView loadView;// 加载view的视图,显示一个转轮和文字
	boolean isLastRow = false;// 是否是最后一位
	boolean isLoading = false;// 是否正在加载数据
	boolean hasMoreItem = true;// 是否有更多东西可以加载
	boolean isFirst = true;// 是否是第一次时,第一次时,仅增加一个view,后面就隐藏或显示了

	public LoadMoreForListManager(Context context, GridView listView,
			Callback callback) {
		super();
		mContext = context;
		this.gridView = listView;
		this.mCallback = callback;
		loadView = new LoadingView(mContext);
		// setOnScrollListener keeps one listener, so this replaces any scroll listener the grid
		// already had.
		this.gridView.setOnScrollListener(this);
	}

	public LoadMoreForListManager(Context context, ListView listView,
			Callback callback) {
		super();
		mContext = context;
		this.listView = listView;
		this.mCallback = callback;
		loadView = new LoadingView(mContext);
		this.listView.setOnScrollListener(this);
	}

	/**
	 * 刷新数据的时候,恢复到刚开始没有点击时的状态
	 */
	public void refresh() {
		// Clearing the flags lets the next scroll to the bottom trigger a load again. isFirst is
		// not reset here.
		isLastRow = false;
		isLoading = false;
		hasMoreItem = true;
	}

	/**
	 * 通知隐藏属性View了,只适用于List
	 * 
	 * @param hasMore
	 *            是否有更多的数据(还有数据要加载)
	 */
	public void noticeHideLoadView(boolean hasMore) {
		// The footer is added only while no load has fired yet, more data exists and it is not in
		// the list already. Later calls only switch its text and progress bar.
		if (isFirst && hasMore && listView != null && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadView);
		}
		// Once hasMore is false, onScrollStateChanged fires no more loads. Clearing isLoading lets
		// the next scroll to the bottom fire a load.
		hasMoreItem = hasMore;
		setLoadView(hasMore);
		isLoading = false;
	}

	public void hideFootView() {
		if (loadView != null) {
			loadView.setVisibility(View.GONE);
		}
	}

	public void showFootView() {
		if (listView != null) {
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(loadView);
			}
			loadView.setVisibility(View.VISIBLE);
		}
	}

	// 默认加载
	private void setLoadView(boolean hasMore) {
		if (!hasMore) {
			loadView.progressBar.setVisibility(View.GONE);
			loadView.textView.setText("亲，没有更多可加载了~");
		} else {
			loadView.progressBar.setVisibility(View.VISIBLE);
			loadView.textView.setText("正在加载");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// All four conditions must hold: more data, no load running, the bottom reached and
		// scrolling stopped. isLastRow is cleared so onScroll must reach the bottom again before
		// the next load.
		if (hasMoreItem && !isLoading && this.isLastRow
				&& scrollState == SCROLL_STATE_IDLE) {
			isLastRow = false;
			isLoading = true;
			mCallback.run(null);
			if (isFirst) {
			}
			isFirst = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem is one past the last visible index. For example, first 10 with 5 visible gives
		// 15, which equals a total of 15 at the bottom. lastItem > 0 keeps an empty list from
		// counting. isLastRow is only set true here, and only a load or refresh clears it.
		int lastItem = firstVisibleItem + visibleItemCount;
		/* 当最后条目的索引值为总条目时才说明是真滚到底了 */
		if (lastItem == totalItemCount && lastItem > 0) {
			isLastRow = true;
		}
	}

}
