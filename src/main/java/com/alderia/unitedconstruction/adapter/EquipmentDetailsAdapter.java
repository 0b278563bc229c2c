/*
 * Builds comment rows for an equipment detail screen: avatar, nickname, text, date, a star rating
 * and up to three photo thumbnails. setImgWidth turns the available width into the width of one
 * thumbnail, and getView sizes each thumbnail from that width, a per-image margin and the
 * height-to-width proportion. Only the first three photos of a comment are shown, but tapping a
 * thumbnail opens PhotoPagerActivity with that comment's full photo list and the tapped index.
 * Thumbnail sizing depends on setImgWidth having been called before rows are bound.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sytetor.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.EquipmentDetailsModel;

import io.github.wangeason.multiphotopicker.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipmentDetailsAdapter extends BaseAdapter {
    List<EquipmentDetailsModel> mList;
    /**
     * Holds the photo list of the row bound most recently; it is overwritten on every getView
     * call, so the click handlers read photos from mList by position instead.
     */
    List<String> imgsMachineList ;
    /**
     * One list reused for every thumbnail click: cleared and refilled with the tapped comment's
     * photos before it is put into the intent.
     */
    private ArrayList<String> threeImg = new ArrayList<String>();
    protected LayoutInflater mInflater = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    Context mContext;
    /**
     * Thumbnail width in pixels as computed by setImgWidth, and the height-to-width ratio after
     * it; both stay 0 until setImgWidth runs.
     */
    int width;
    double proportion;
    private static final int MODIFY_CHOOSE = 1;

    public EquipmentDetailsAdapter(Context context, List<EquipmentDetailsModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_details_comments, null);
            holder = new ViewHolder();
            holder.img_list_details_heard = (ImageView) view.findViewById(R.id.img_list_details_heard);
            holder.img_list_details_one = (ImageView) view.findViewById(R.id.img_list_details_one);
            holder.img_list_details_two = (ImageView) view.findViewById(R.id.img_list_details_two);
            holder.img_list_details_three = (ImageView) view.findViewById(R.id.img_list_details_three);
            holder.tv_list_details_name = (TextView) view.findViewById(R.id.tv_list_details_name);
            holder.tv_list_details_content = (TextView) view.findViewById(R.id.tv_list_details_content);
            holder.tv_list_details_time = (TextView) view.findViewById(R.id.tv_list_details_time);
            holder.rb_list_details = (RatingBar) view.findViewById(R.id.rb_list_details);
            holder.ll_list_details_img = (LinearLayout) view.findViewById(R.id.ll_list_details_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        EquipmentDetailsModel mEquipmentDetailsModel = mList.get(position);
        imgsMachineList = mEquipmentDetailsModel.getImgsMachineList();
        imageLoader.displayImage(mEquipmentDetailsModel.getAvatar(), holder.img_list_details_heard);
        holder.tv_list_details_name.setText(mEquipmentDetailsModel.getNickname());
        holder.tv_list_details_content.setText(mEquipmentDetailsModel.getContentMachine());
        holder.tv_list_details_time.setText(mEquipmentDetailsModel.getUpdateDate());
        // The grade text must parse as a float: Float.parseFloat throws on null or non-numeric
        // text, which fails the whole row.
        holder.rb_list_details.setRating(Float.parseFloat(mEquipmentDetailsModel.getGradeMachine()));
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.img_list_details_one.getLayoutParams();
        // Example: with width 275 px and a 10 dp margin converted to 30 px, the first thumbnail is
        // 245 px wide and, with proportion 0.75, (int) 183.75 = 183 px high; the margin goes on
        // its right side.
        int magin = DensityUtils.dp2px(mContext, 10);
        para.width = width - magin;
        para.height = (int) ((width - magin) * proportion);
        para.setMargins(0, 0, magin, 0);
        LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) holder.img_list_details_two.getLayoutParams();
        int magin2 = DensityUtils.dp2px(mContext, 10);
        para2.width = width - magin2;
        para2.height = (int) ((width - magin2) * proportion);
        para2.setMargins(0, 0, magin2, 0);
        LinearLayout.LayoutParams para3 = (LinearLayout.LayoutParams) holder.img_list_details_three.getLayoutParams();
        // The third thumbnail uses a 15 dp margin, so it comes out narrower than the other two:
        // with 15 dp as 45 px, a 275 px width gives 230 px.
        int magin3 = DensityUtils.dp2px(mContext, 15);
        para3.width = width - magin3;
        para3.height = (int) ((width - magin3) * proportion);
        para3.setMargins(0, 0, magin3, 0);
        if (imgsMachineList != null) {

            // Every branch sets all four visibilities because row views are recycled, and a row
            // with fewer photos must hide thumbnails left visible by an earlier row. Example: two
            // photos show the first and second thumbnails and hide the third.
            if (imgsMachineList.size() >= 3) {
                holder.img_list_details_one.setVisibility(View.VISIBLE);
                holder.img_list_details_two.setVisibility(View.VISIBLE);
                holder.img_list_details_three.setVisibility(View.VISIBLE);
                holder.ll_list_details_img.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgsMachineList.get(0), holder.img_list_details_one);
                imageLoader.displayImage(imgsMachineList.get(1), holder.img_list_details_two);
                imageLoader.displayImage(imgsMachineList.get(2), holder.img_list_details_three);
            } else if (imgsMachineList.size() >= 2) {
                holder.img_list_details_one.setVisibility(View.VISIBLE);
                holder.img_list_details_two.setVisibility(View.VISIBLE);
                holder.img_list_details_three.setVisibility(View.GONE);
                holder.ll_list_details_img.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgsMachineList.get(0), holder.img_list_details_one);
                imageLoader.displayImage(imgsMachineList.get(1), holder.img_list_details_two);
            } else if (imgsMachineList.size() >= 1) {
                holder.img_list_details_one.setVisibility(View.VISIBLE);
                holder.img_list_details_two.setVisibility(View.GONE);
                holder.img_list_details_three.setVisibility(View.GONE);
                holder.ll_list_details_img.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgsMachineList.get(0), holder.img_list_details_one);
            } else {
                // Empty list: the whole image strip is hidden, not just the thumbnails.
                holder.img_list_details_one.setVisibility(View.GONE);
                holder.img_list_details_two.setVisibility(View.GONE);
                holder.img_list_details_three.setVisibility(View.GONE);
                holder.ll_list_details_img.setVisibility(View.GONE);
            }
        } else {
            // A null photo list is handled the same way as an empty one.
            holder.img_list_details_one.setVisibility(View.GONE);
            holder.img_list_details_two.setVisibility(View.GONE);
            holder.img_list_details_three.setVisibility(View.GONE);
            holder.ll_list_details_img.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind and capture the final position, so a recycled view
        // opens the photos of the row it currently shows.
        holder.img_list_details_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).getImgsMachineList() != null) {
                    threeImg.clear();
                    threeImg.addAll(mList.get(position).getImgsMachineList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                // current_item is the index of the tapped thumbnail, 0 here; photos carries the
                // whole list, which may hold more than the three shown.
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", threeImg);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });

        holder.img_list_details_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).getImgsMachineList() != null) {
                    threeImg.clear();
                    threeImg.addAll(mList.get(position).getImgsMachineList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                // Same as the first thumbnail's handler but starts the pager at index 1.
                intent.putExtra("current_item", 1);
                intent.putExtra("photos", threeImg);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });

        holder.img_list_details_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).getImgsMachineList() != null) {
                    threeImg.clear();
                    threeImg.addAll(mList.get(position).getImgsMachineList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                // Starts the pager at index 2, the third photo.
                intent.putExtra("current_item", 2);
                intent.putExtra("photos", threeImg);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Replaces a null list with an empty one, so getCount reports 0 rather than throwing.
     */
    private List<EquipmentDetailsModel> getDate() {
        if (mList != null) {
            return mList;
        } else {
            mList = new ArrayList<EquipmentDetailsModel>();
            return mList;
        }
    }

    public void set(List<EquipmentDetailsModel> ls) {
        // Stores the new list reference as is and asks the ListView to rebind its rows.
        mList = ls;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView img_list_details_heard;
        ImageView img_list_details_one;
        ImageView img_list_details_two;
        ImageView img_list_details_three;
        TextView tv_list_details_name;
        TextView tv_list_details_content;
        TextView tv_list_details_time;
        RatingBar rb_list_details;
        LinearLayout ll_list_details_img;
    }

    /**
     * Example: w = 1080 with 85 dp converted to 255 px gives (1080 - 255) / 3 = 275 px per
     * thumbnail, integer division dropping any remainder. p is kept unchanged as the
     * height-to-width ratio used in getView.
     */
    public void setImgWidth(int w, double p) {
        width = w;
        // Width of one of the three thumbnails in a row
        width = (width - DensityUtils.dp2px(mContext, 85)) / 3;
        proportion = p;
    }

}
