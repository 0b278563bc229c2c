/*
 * The one-argument constructor leaves context null, so subclasses that need a context must use the
 * two-argument form.
 */
package com.alderia.unitedconstruction.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：条目数据来自构造时传入的List，子类只实现getView
 */
public abstract class WzhBaseAdapter extends BaseAdapter {
	protected Context context;
	protected List lists;

	public WzhBaseAdapter(List lists) {
		this.lists = lists;
	}

	public WzhBaseAdapter(Context context, List lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// Unlike the other list adapters here, a null list makes this throw.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
