/*
 * Binds each driver record to a recycled row showing avatar, name with a gender icon, a status
 * label and the current project. getView inflates a row only when none is passed in and reaches
 * its child views through getHolder, which keeps a ViewHolder in the view's tag. Every branch
 * writes all the fields it uses, so a reused row never keeps data from the record it showed
 * before.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.base.WzhBaseAdapter;
import com.alderia.unitedconstruction.model.DriverModel;
import com.alderia.unitedconstruction.view.RoundImageView;

import java.util.List;

/**
 * 司机列表适配器
 *
 */
public class FranchiseePersonAdapter extends WzhBaseAdapter {
	private ImageLoader imageLoader;// 图片工具类
	private Context mContext;
	/**
	 * Shared by getView and getHolder and overwritten on each bind, so it only ever points at the
	 * holder of the row bound last.
	 */
	private ViewHolder holder;

	public FranchiseePersonAdapter(Context context, List lists, ImageLoader imageLoader) {
		super(context, lists);

		this.mContext = context;
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_franchisee_person, null);
		}
		// getHolder builds the holder on a freshly inflated view and reuses the tagged one on a
		// recycled view, so findViewById runs once per view.
		holder = getHolder(view);
		DriverModel mDriverModel = (DriverModel) getItem(position);
		// The avatar URL and target view go straight to the image loader passed in by the caller.
		imageLoader.displayImage(mDriverModel.getAvatar(), holder.iv_person_avatar);
		holder.tv_person_name.setText(mDriverModel.getTrueName());

		String gender=mDriverModel.getGender();
		// Gender "0" shows nv_icon and "1" shows nan_icon; any other gender shows none. Comparing
		// from the literal keeps a null gender from throwing.
		if("0".equals(gender)){
			//女
			Drawable nav_up=mContext.getResources().getDrawable(R.drawable.nv_icon);
			// Compound drawables are drawn only after their bounds are set, so the bounds are the
			// drawable's minimum size.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
			holder.tv_person_name.setCompoundDrawables(null,null, nav_up, null);
		}else if("1".equals(gender)){
			//男
			Drawable nav_up=mContext.getResources().getDrawable(R.drawable.nan_icon);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
			holder.tv_person_name.setCompoundDrawables(null, null, nav_up, null);
		}else{
			// Clearing the icon matters on a recycled row, which would otherwise keep the icon of
			// the driver it showed before.
			holder.tv_person_name.setCompoundDrawables(null, null, null, null);
		}
		
		
		// Status codes "1" to "7" each map to one label. Calling equals on the literal means a
		// null status matches none of them, and any other status clears the label.
		String signSatuts=mDriverModel.getSignStatus();
		if("1".equals(signSatuts)){
			//工作
			holder.tv_person_status.setText("工作");
		}else if("2".equals(signSatuts)){
			//待工
			holder.tv_person_status.setText("待工");
		}else if("3".equals(signSatuts)){
			//维修
			holder.tv_person_status.setText("维修");
		}else if("4".equals(signSatuts)){
			//保养
			holder.tv_person_status.setText("保养");
		}else if("5".equals(signSatuts)){
			//休息
			holder.tv_person_status.setText("休息");
		}else if("6".equals(signSatuts)){
			//未签到
			holder.tv_person_status.setText("未签到");
		}else if("7".equals(signSatuts)){
			//空闲
			holder.tv_person_status.setText("空闲");
		}else{
			// Clearing the label stops a recycled row from showing the previous driver's status.
			holder.tv_person_status.setText("");
		}
		// String concatenation turns a null project name into the text "null" after the prefix.
		holder.tv_person_content.setText("当期项目:"+mDriverModel.getProjectName());


		return view;
	}

	/**
	 * Static, so it holds no reference to the adapter; it keeps the four child views found in the
	 * inflated layout.
	 */
	private static class ViewHolder {

		private RoundImageView iv_person_avatar;//头像
		private TextView tv_person_status;//状态
		private TextView tv_person_name;//姓名
		private TextView tv_person_content;//当期项目
		
		public ViewHolder(View view) {
			iv_person_avatar = (RoundImageView) view.findViewById(R.id.iv_person_avatar);
			tv_person_status = (TextView) view.findViewById(R.id.tv_person_status);
			tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
			tv_person_content = (TextView) view.findViewById(R.id.tv_person_content);
			
		}
	}

	/**
	 * 获取ViewHolder
	 *
	 * @param view
	 * @return
	 */
	private ViewHolder getHolder(View view) {
		// A fresh view has no tag, so the cast yields null and a new holder is built; a recycled
		// view returns the holder stored on it earlier.
		holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
		}
		// Storing the holder in the tag is what lets the next reuse of this view skip the lookups.
		view.setTag(holder);
		return holder;
	}

}
