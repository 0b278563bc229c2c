/*
 * Fragment base that inflates the subclass layout into rootView without attaching it. It then lets
 * subclasses find their views and load data, in that order. It sends network requests through its
 * host activity, which must be a BaseActivity or the cast throws.
 */
package com.alderia.unitedconstruction.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alderia.unitedconstruction.activity.BaseActivity;

import java.util.Map;

/**
 * Fragment基类：{@link #getLayout()}布局，{@link #initView()}、{@link #initData()}依次在onCreateView中调用
 */
public abstract class WzhBaseFragment extends Fragment {
	protected View rootView;

	protected abstract int getLayout();

	protected abstract void initView();

	protected abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must exist before initView and initData run, since subclasses look their views
		// up in it.
		rootView = inflater.inflate(getLayout(), container, false);
		initView();
		initData();
		return rootView;
	}

	/**
	 * 由所在的BaseActivity请求（见BaseActivity.requestUrl）
	 */
	public void requestUrl(Map map, String url, boolean isShowDialog, OnInternetListener listener) {
		((BaseActivity) getActivity()).requestUrl(map, url, isShowDialog, listener);
	}

	/**
	 * Adds nothing to BaseActivity.OnInternetListener, so any implementation can be passed
	 * straight on to the activity.
	 */
	public interface OnInternetListener extends BaseActivity.OnInternetListener {
	}
}
