/*
 * Lists MyComplaintsModel entries: each row shows an avatar loaded via the shared ImageLoader, the
 * creation date, user name, content and a phone line. Views are inflated once per row, cached in a
 * ViewHolder held as the view tag, then refilled on each getView. set replaces the list and asks
 * the list view to redraw, and getCount treats a null list as empty.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.MyComplaintsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投诉的适配器
 *
 */
public class MyComplaintsAdapter extends BaseAdapter {
	Context mContext;
	protected LayoutInflater mInflater = null;
	List<MyComplaintsModel> mList;
	int width;
	double proportion;
	ImageLoader imageLoader = ImageLoader.getInstance();  //初始化图片显示类

	public MyComplaintsAdapter(Context mContext, List<MyComplaintsModel> list) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list becomes an empty one inside getDate, so the count is 0.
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
			convertView = mInflater.inflate(R.layout.item_list_my_complaints,
					null);
			holder = new ViewHolder();

			holder.img_list_complaints = (ImageView) convertView
					.findViewById(R.id.img_list_complaints);
			holder.img_list_complaints_gender = (ImageView) convertView
					.findViewById(R.id.img_list_complaints_gender);
			holder.tv_list_complaints_time = (TextView) convertView
					.findViewById(R.id.tv_list_complaints_time);
			holder.tv_list_complaints_name = (TextView) convertView
					.findViewById(R.id.tv_list_complaints_name);
			holder.tv_list_complaints_phone = (TextView) convertView
					.findViewById(R.id.tv_list_complaints_phone);
			holder.tv_list_complaints_content = (TextView) convertView
					.findViewById(R.id.tv_list_complaints_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Reads mList directly, the same list whose size getCount reports.
		MyComplaintsModel mMyComplaintsModel = mList.get(position);

		// The avatar and texts are reset on every bind so a recycled row does not keep the
		// previous complaint's data.
		imageLoader.displayImage(mMyComplaintsModel.getAvatar(), holder.img_list_complaints);
		holder.tv_list_complaints_time.setText(mMyComplaintsModel.getCreateDate());
		holder.tv_list_complaints_name.setText(mMyComplaintsModel.getUsername());
		// The phone view gets this fixed string on every bind; no model value is read for it.
		holder.tv_list_complaints_phone.setText("没有此字段");
		holder.tv_list_complaints_content.setText(mMyComplaintsModel.getContent());


		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	class ViewHolder {
		ImageView img_list_complaints;
		ImageView img_list_complaints_gender;
		TextView tv_list_complaints_time;
		TextView tv_list_complaints_name;
		TextView tv_list_complaints_phone;
		TextView tv_list_complaints_content;

	}


	/**
	 * Creates and stores an empty list when mList is null, then returns it.
	 */
	private List<MyComplaintsModel> getDate() {
		if (mList != null) {
			return mList;
		} else {
			mList = new ArrayList<MyComplaintsModel>();
			return mList;
		}

	}

	public void set(List<MyComplaintsModel> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	public void setImgWidth(int width, double proportion) {
		this.width = width;
		this.proportion = proportion;
	}

}
