/*
 * Builds its row in code: a spinner sized to twice the padding, and a label offset by that
 * padding.
 */
package com.alderia.unitedconstruction.view.listLoadMore;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytetor.utils.DensityUtils;

/**
 * 列表底部“加载更多”视图：转轮加文字
 */
public class LoadingView extends LinearLayout {
	/**
	 * Public fields let callers change the spinner or label directly.
	 */
	public ProgressBar progressBar;
	public TextView textView;

	public LoadingView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// dp2px rounds: at density 1.5, 10dp gives 15 px, so the spinner is 30 px.
		int pad = DensityUtils.dp2px(context, 10);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(2 * pad, 2 * pad));
		textView = new TextView(context);
		textView.setText("正在加载");
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = pad;
		addView(textView, lp);
	}
}
