/*
 * Lists category names in a grid and shows a marker image on the row whose position matches
 * selectItem. getView inflates a row and builds its ViewHolder only when no view is passed in, and
 * fills recycled rows from their tag. setSelectItem and set change the state and call
 * notifyDataSetChanged, which redraws every row so the marker moves.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.HomePageClassModel;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	protected LayoutInflater mInflater = null;
	Context mContext;
	ViewHolder holder;
	List<HomePageClassModel> firstList;
	/**
	 * -1 means no row is selected; the first row gets this value only through setGrayColor.
	 */
	private int selectItem = -1;
	
	String className;


	// 初始化
	public GridViewAdapter(Context context, List<HomePageClassModel> firstList) {
		this.firstList = firstList;
		mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	public int getCount() {
		// getDate swaps a null list for an empty one, so this returns 0 rather than throwing; the
		// ternary gives the same value as size alone.
		return (getDate().size() > 0) ? getDate().size() : 0;
	}

	public Object getItem(int i) {
		return firstList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		if (view == null) {
			view = mInflater.inflate(R.layout.item_list_popup_window, null);
			// Visibilities set here run once per inflated view; later binds only change the name
			// and the marker.
			holder = new ViewHolder();
			holder.img_popup_window_mall = (ImageView) view.findViewById(R.id.img_popup_window_mall);
			holder.ll_popup_window=(LinearLayout) view.findViewById(R.id.ll_popup_window);
			holder.tv_popup_window_mall=(TextView) view.findViewById(R.id.tv_popup_window_mall);
			holder.tv_popup_window=(TextView) view.findViewById(R.id.tv_popup_window);
			holder.tv_popup_window.setVisibility(View.GONE);
			holder.tv_popup_window_mall.setVisibility(View.VISIBLE);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		HomePageClassModel mHomePageClassModel=firstList.get(position);
		holder.tv_popup_window_mall.setText(mHomePageClassModel.getName());
		// The marker follows setSelectItem; with nothing selected no row is marked.
		holder.img_popup_window_mall.setVisibility(position == selectItem ? View.VISIBLE : View.GONE);

		return view;

	}

	private List<HomePageClassModel> getDate() {
		if (this.firstList == null) {
			this.firstList = new ArrayList<HomePageClassModel>();
		}
		return this.firstList;
	}

	/**
	 * The stored name is not read by any code shown here; setting it still redraws the grid.
	 */
	public void setClassName(String className) {
		this.className = className;
		notifyDataSetChanged();
	}

	/**
	 * Acts on the holder field, which is the holder of the row bound last, not the row at pos.
	 * With no selection, pos 0 gets the marker.
	 */
	public void setGrayColor(int pos){
		if(pos == selectItem){
			holder.img_popup_window_mall.setVisibility(View.VISIBLE);
		}else{
			if(selectItem ==-1&& pos==0){
				holder.img_popup_window_mall.setVisibility(View.VISIBLE);
			}else{
				holder.img_popup_window_mall.setVisibility(View.GONE);
			}
		}
	}
	
	public void setSelectItem(int pos){
		this.selectItem = pos;
        notifyDataSetChanged();
    }

	class ViewHolder{
		ImageView img_popup_window_mall;
		LinearLayout ll_popup_window;
		TextView tv_popup_window;
		TextView tv_popup_window_mall;
		
	}

	/**
	 * Replaces the list reference and redraws; a null list reads as empty through getDate.
	 */
	public void set(List<HomePageClassModel> mls) {
		this.firstList = mls;
		notifyDataSetChanged();
	}
}
