/*
 * Shows help-center entry titles in a list, one TextView per row. getView builds a ViewHolder only
 * for newly inflated rows and reuses the tag of recycled rows. set swaps the list and redraws.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.HelpCenterModel;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends BaseAdapter{
	protected LayoutInflater mInflater = null;
	Context mContext;
	List<HelpCenterModel> mList;
	int width;
	double proportion;

	public HelpCenterAdapter(Context context,List<HelpCenterModel> mList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mList=mList;

	}

	//获取列表的长度
	public int getCount() {

		// getDate replaces a null list with an empty one, so an adapter built with null reports 0
		// rows.
		return getDate().size();
	}

	//获取列表数据
	public Object getItem(int position) {
		// Reads mList directly, so a position must be below getCount.
		return mList.get(position);
	}

	//获取列表ID
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	//加载布局和关联数据
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built only for a newly inflated row; a recycled row carries it in its tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_list_help_center, null);
			holder = new ViewHolder();
			holder.tv_help_center_title = (TextView) view.findViewById(R.id.tv_help_center_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HelpCenterModel mHelpCenterModel=mList.get(position);
		holder.tv_help_center_title.setText(mHelpCenterModel.getTitle());

		return view;
	}

	private List<HelpCenterModel> getDate() {

		if (mList != null) {
			return mList;
		} else {
			mList = new ArrayList<>();
			return mList;
		}
	}

	//适配器对外方法
	public void set(List<HelpCenterModel> mls) {
		// A null list is allowed here; getCount turns it into an empty list on its next call.
		this.mList = mls;
		notifyDataSetChanged();
	}

	/**
	 * 保存宽度和比例
	 * @param width 宽度
	 * @param proportion  比例
	 */
	public void setImgWidth(int width,double proportion){
		this.width=width;
		this.proportion=proportion;
	}

	class ViewHolder{
		TextView tv_help_center_title;//标题
	}

}
