/*
 * ListView adapter over a list of strings, with one inflated row per string. set() swaps in a new
 * list and notifies the view so it redraws.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;

import java.util.List;

/**
 * One text row per exception message of a machine.
 */
public class AbnormalStateAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	List<String> mList;

	public AbnormalStateAdapter(Context context, List<String> mList) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = mList;
	}

	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives. getItem
		// and getView still need a real list.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is, and only its text is rewritten.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_abnormal_state, parent, false);
		}
		((TextView) view.findViewById(R.id.tv_abnormal_state)).setText(mList.get(position));
		return view;
	}

	public void set(List<String> mls) {
		this.mList = mls;
		notifyDataSetChanged();
	}
}
