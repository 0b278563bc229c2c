package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.view.OnImgClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of picked photo paths; while fewer than maxCount are held, an add cell follows them at
 * position paths.size().
 */
public class GridSelectedAdapter extends RecyclerView.Adapter<GridSelectedAdapter.ViewHolder> {
	LayoutInflater mInflater;
	ArrayList<String> mPaths;
	int maxCount;
	OnImgClickListener onImgClickListener;

	public GridSelectedAdapter(Context context, ArrayList<String> paths, int maxCount) {
		this.mInflater = LayoutInflater.from(context);
		this.mPaths = paths;
		this.maxCount = maxCount;
	}

	public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
		this.onImgClickListener = onImgClickListener;
	}

	@Override
	public int getItemCount() {
		// Example: maxCount 9 with 3 paths gives 4 cells, the fourth being add; 9 paths give 9
		// cells and no add cell.
		return mPaths.size() < maxCount ? mPaths.size() + 1 : mPaths.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.item_grid_selected, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		if (position < mPaths.size()) {
			holder.iv_grid_selected.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage("file://" + mPaths.get(position), holder.iv_grid_selected);
		} else {
			// Cancels any pending load into this recycled view, so a late photo cannot replace the
			// add icon.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_grid_selected);
			holder.iv_grid_selected.setScaleType(ImageView.ScaleType.CENTER);
			holder.iv_grid_selected.setImageResource(android.R.drawable.ic_input_add);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onImgClickListener != null) {
					// The position is read at click time, so it follows moved items. It can be
					// RecyclerView.NO_POSITION (-1) during a layout change.
					onImgClickListener.onClick(holder, holder.getAdapterPosition());
				}
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_grid_selected;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_grid_selected = (ImageView) itemView.findViewById(R.id.iv_grid_selected);
		}
	}
}
