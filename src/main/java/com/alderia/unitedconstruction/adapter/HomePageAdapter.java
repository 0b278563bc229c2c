/*
 * Feeds a list view with RecommendedModel rows, each showing an image loaded through the shared
 * ImageLoader plus the machine name, city, category and daily price. A row is inflated only when
 * no recycled view is passed, and its child views are cached in a ViewHolder stored as the view's
 * tag, so recycled rows skip the lookups. The caller sets the image size with setImgWidth before
 * rows are drawn and swaps data with set, which refreshes the list; a null list counts as empty.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.RecommendedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页全部机械适配器
 *
 */
public class HomePageAdapter extends BaseAdapter {
	Context mContext;
	protected LayoutInflater mInflater = null;
	List<RecommendedModel> mList;
	int width;
	double proportion;
	ImageLoader imageLoader = ImageLoader.getInstance();  //初始化图片显示类

	public HomePageAdapter(Context mContext, List<RecommendedModel> list) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// Counts through getDate, so a null list yields 0 rows instead of failing.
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
			convertView = mInflater.inflate(R.layout.item_list_recommended,
					null);
			holder = new ViewHolder();

			holder.img_list_recommended_big = (ImageView) convertView
					.findViewById(R.id.img_list_recommended_big);

			holder.tv_list_recommended_title = (TextView) convertView
					.findViewById(R.id.tv_list_recommended_title);
			holder.tv_list_recommended_address = (TextView) convertView
					.findViewById(R.id.tv_list_recommended_address);
			holder.tv_list_recommended_use = (TextView) convertView
					.findViewById(R.id.tv_list_recommended_use);
			holder.tv_list_recommended_money = (TextView) convertView
					.findViewById(R.id.tv_list_recommended_money);

			holder.ll_list_recommended_money = (LinearLayout) convertView
					.findViewById(R.id.ll_list_recommended_money);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The cast holds only if the image's parent in item_list_recommended is a LinearLayout.
		// Height follows width times proportion, truncated to int: width 720 and proportion 0.5
		// give 720 by 360, while before setImgWidth runs both values are 0.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.img_list_recommended_big
				.getLayoutParams();
		para.width = width;
		para.height = (int) (width * proportion);

		RecommendedModel mRecommendedModel = mList.get(position);

		// Each bind sets the image and every text again, since a recycled row still holds the
		// previous item's content.
		imageLoader.displayImage(mRecommendedModel.getIcon(), holder.img_list_recommended_big);

		holder.tv_list_recommended_title.setText(mRecommendedModel.getMachineName());
		holder.tv_list_recommended_address.setText(mRecommendedModel.getCityName());
		holder.tv_list_recommended_use.setText(mRecommendedModel.getCategoryName());
		holder.tv_list_recommended_money.setText(mRecommendedModel.getPriceDay());


		return convertView;
	}

	class ViewHolder {
		ImageView img_list_recommended_big;
		TextView tv_list_recommended_title;
		TextView tv_list_recommended_address;
		TextView tv_list_recommended_use;
		TextView tv_list_recommended_money;
		LinearLayout ll_list_recommended_money;
	}


	/**
	 * Replaces a null list with an empty one and keeps it, so later calls see the same list until
	 * set replaces it.
	 */
	private List<RecommendedModel> getDate() {
		if (mList != null) {
			return mList;
		} else {
			mList = new ArrayList<RecommendedModel>();
			return mList;
		}

	}

	public void set(List<RecommendedModel> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	public void setImgWidth(int width, double proportion) {
		this.width = width;
		this.proportion = proportion;
	}

}
