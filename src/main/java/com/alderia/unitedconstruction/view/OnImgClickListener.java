package com.alderia.unitedconstruction.view;

import com.alderia.unitedconstruction.adapter.GridSelectedAdapter;

/**
 * Callback for taps on an image cell. position is the tapped item's index.
 */
public interface OnImgClickListener {
	/**
	 * 当图片被点击的时候
	 * 
	 * @param view
	 *            保存此图片的holder.可以出删除和添加外,干别的
	 * @param position
	 *            图片的position
	 */
	void onClick(GridSelectedAdapter.ViewHolder view, int position);
}
