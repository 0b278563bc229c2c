package com.alderia.unitedconstruction.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytetor.model.ResponseModel;
import com.sytetor.utils.MyHttpUtils.HttpCallback;
import com.alderia.unitedconstruction.activity.App;
import com.alderia.unitedconstruction.http.YXHttpUtils;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.utils.WzhT;
import com.alderia.unitedconstruction.view.WzhWaitDialog;

import java.util.Map;

/**
 * Fragment基类：{@link #getLayout()}布局，{@link #initView()}、{@link #initData()}依次在onCreateView中调用
 */
public abstract class WzhBaseFragment extends Fragment {
	protected View rootView;
	private WzhWaitDialog dialog;

	protected abstract int getLayout();

	protected abstract void initView();

	protected abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayout(), container, false);
		initView();
		initData();
		return rootView;
	}

	/**
	 * 同BaseActivity.requestUrl：code为"0"时回调onInternet，否则提示message；无响应时回调onInternetFail
	 */
	public void requestUrl(final Map map, final String url, final boolean isShowDialog,
			final OnInternetListener listener) {
		if (isShowDialog) {
			if (dialog == null) {
				dialog = new WzhWaitDialog(getActivity());
			}
			dialog.showDialog();
		}
		new Thread() {
			public void run() {
				YXHttpUtils.doPost(App.getContext(), map, url, false, new HttpCallback() {
					@Override
					public void over(ResponseModel rm) {
						if (rm != null && rm.getResponse() != null) {
							String json = rm.getJo().toString();
							WzhL.e("json-->:" + json);
							if (rm.getCode().equals("0")) {
								if (listener != null) {
									listener.onInternet(rm, json);
								}
							} else {
								WzhT.show(rm.getMessage());
							}
						} else {
							WzhT.show("网络超时");
							if (listener != null) {
								listener.onInternetFail();
							}
						}
						if (isShowDialog) {
							dialog.disMiss();
						}
					}
				});
			}
		}.start();
	}

	public interface OnInternetListener {
		void onInternet(ResponseModel rm, String json);

		void onInternetFail();
	}
}
