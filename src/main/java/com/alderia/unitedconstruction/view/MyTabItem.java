/*
 * Builds the view for one tab from the item_tab layout, then restyles it. getTabView inflates the
 * layout and keeps the title and container views. The setters then change those views, so
 * getTabView must be called before any setter that uses them.
 */
package com.alderia.unitedconstruction.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;

/**
 * 我的图标的tab
 */
public class MyTabItem {
	private Context context;
	TextView tv_tab_left;
	TextView tv_tab_right;
	String mTabText;
	TextView mTvTitle;
	LinearLayout ll_tab;

	public MyTabItem(Context context, String tabText) {
		this.mTabText = tabText;
		this.context = context;
	}

	/**
	 * Each call inflates a new view with no parent and replaces the stored references, so the
	 * setters act on the view returned last.
	 */
	public View getTabView() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_tab,
				null);
		ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
		mTvTitle = (TextView) view.findViewById(R.id.textView);
		mTvTitle.setText(mTabText);
		return view;
	}

	public void setTabTitle(CharSequence title) {
		mTvTitle.setText(title);
	}

	public void setTabImg(int resImg) {
	}

	public void setTextColor(boolean black) {
		if (black) {
			mTvTitle.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			mTvTitle.setTextColor(context.getResources()
					.getColor(R.color.gray));
		}
	}

	/**
	 * Divides the item width by d and truncates the result, e.g. 720 and 4.0 give 180. The value
	 * is written into the existing layout params object of ll_tab.
	 */
	public void setViewWidth(int itemWidth, double d) {
		ViewGroup.LayoutParams para;
		para = ll_tab.getLayoutParams();
		para.width = (int) (itemWidth / d);
	}

	public void setIndicVisibility(int gone) {
	}
}
