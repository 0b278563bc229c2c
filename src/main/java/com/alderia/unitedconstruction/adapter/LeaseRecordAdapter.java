/*
 * Binds LeaseRecordModel items to rows of item_list_lease_record, showing project name, category
 * and end time. getView inflates a row only when no recycled view is given and otherwise reuses
 * the ViewHolder kept in the view's tag. The data list can be replaced through set, which triggers
 * a redraw, and a null list is treated as empty by getCount.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.LeaseRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的租赁记录的适配器
 *
 */
public class LeaseRecordAdapter extends BaseAdapter {
	Context mContext;
	protected LayoutInflater mInflater = null;
	List<LeaseRecordModel> mList;
	int width;
	double proportion;

	public LeaseRecordAdapter(Context mContext, List<LeaseRecordModel> list) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// Goes through getDate so a null list gives a count of 0 rather than an exception.
		return getDate().size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_lease_record,
					null);
			holder = new ViewHolder();

			holder.tv_lease_record_name = (TextView) convertView
					.findViewById(R.id.tv_lease_record_name);
			holder.tv_lease_record_use = (TextView) convertView
					.findViewById(R.id.tv_lease_record_use);
			holder.tv_lease_record_time = (TextView) convertView
					.findViewById(R.id.tv_lease_record_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The item is read straight from mList, the same list whose size getCount reports.
		LeaseRecordModel mLeaseRecordModel = mList.get(position);


		// All three texts are set on every bind because reused rows keep the last item's values.
		holder.tv_lease_record_name.setText(mLeaseRecordModel.getProjectName());
		holder.tv_lease_record_use.setText(mLeaseRecordModel.getCategoryName());
		holder.tv_lease_record_time.setText(mLeaseRecordModel.getEndTime());


		return convertView;
	}

	class ViewHolder {
		TextView tv_lease_record_name;
		TextView tv_lease_record_use;
		TextView tv_lease_record_time;

	}


	/**
	 * Lazily swaps in an empty list when none was given, so mList is non-null afterwards.
	 */
	private List<LeaseRecordModel> getDate() {
		if (mList != null) {
			return mList;
		} else {
			mList = new ArrayList<LeaseRecordModel>();
			return mList;
		}

	}

	public void set(List<LeaseRecordModel> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	public void setImgWidth(int width, double proportion) {
		this.width = width;
		this.proportion = proportion;
	}

}
