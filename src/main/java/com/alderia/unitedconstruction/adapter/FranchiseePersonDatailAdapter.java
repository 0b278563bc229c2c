/*
 * Binds each driver comment to a row with the commenter's avatar, name, date, star rating, text
 * and up to three picture thumbnails. getView fills the row through a ViewHolder kept in the
 * view's tag and sets every visibility in each branch, because recycled rows carry over the
 * previous state. Tapping any thumbnail copies that comment's whole picture list into the shared
 * threeImg list. It then opens PhotoPagerActivity at the tapped index with the delete button
 * hidden.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sytetor.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.base.WzhBaseAdapter;
import com.alderia.unitedconstruction.model.DriverCommentsModel;

import io.github.wangeason.multiphotopicker.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机评价列表适配器
 * 
 * 
 */
public class FranchiseePersonDatailAdapter extends WzhBaseAdapter {
    private Context context;
    /**
     * The Universal Image Loader singleton, shared by every row of this adapter.
     */
    ImageLoader imageLoader=ImageLoader.getInstance();
    private ViewHolder holder;

    /**
     * One list for the whole adapter; each thumbnail click clears it, refills it from the clicked
     * comment and passes it in the intent.
     */
    private ArrayList<String> threeImg=new ArrayList<>();
    /**
     * Overwritten by every getView call, so it only holds the picture list of the row bound last.
     */
    List<String> imgsDriverList;

    public FranchiseePersonDatailAdapter(Context context, List lists) {
        super(context, lists);
        this.context = context;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_list_details_comments, null);
        }
        holder = getHolder(view);
        DriverCommentsModel mDriverCommentsModel = (DriverCommentsModel) getItem(position);
        imageLoader.displayImage(mDriverCommentsModel.getAvatar(), holder.img_list_details_heard);
        holder.tv_list_details_name.setText(mDriverCommentsModel.getNickname());
        holder.tv_list_details_time.setText(mDriverCommentsModel.getCreateDate());
        // A null or empty grade leaves the rating at 0; "4" gives four stars, while text that is
        // not an integer makes parseInt throw.
        int gradeDriver = 0;
        if(mDriverCommentsModel.getGradeDriver()!=null &&! "".equals(mDriverCommentsModel.getGradeDriver())){
            gradeDriver =Integer.parseInt(mDriverCommentsModel.getGradeDriver()) ;
        }
        holder.rb_list_details.setRating(gradeDriver);
        holder.tv_list_details_content.setText(mDriverCommentsModel.getContentDriver());

        imgsDriverList = mDriverCommentsModel.getImgsDriverList();
        if(imgsDriverList!=null){
            // The checks fall through by size, so five pictures show only the first three, two
            // pictures hide the third slot, and an empty list hides the whole strip.
            if(imgsDriverList.size()>=3) {
                holder.ll_list_details_img.setVisibility(View.VISIBLE);
                holder.img_list_details_one.setVisibility(View.VISIBLE);
                holder.img_list_details_two.setVisibility(View.VISIBLE);
                holder.img_list_details_three.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgsDriverList.get(0), holder.img_list_details_one);
                imageLoader.displayImage(imgsDriverList.get(1), holder.img_list_details_two);
                imageLoader.displayImage(imgsDriverList.get(2), holder.img_list_details_three);
            }else if(imgsDriverList.size()>=2){
                holder.ll_list_details_img.setVisibility(View.VISIBLE);
                holder.img_list_details_one.setVisibility(View.VISIBLE);
                holder.img_list_details_two.setVisibility(View.VISIBLE);
                holder.img_list_details_three.setVisibility(View.GONE);
                imageLoader.displayImage(imgsDriverList.get(0), holder.img_list_details_one);
                imageLoader.displayImage(imgsDriverList.get(1), holder.img_list_details_two);
            }else if(imgsDriverList.size()>=1){
                holder.ll_list_details_img.setVisibility(View.VISIBLE);
                holder.img_list_details_one.setVisibility(View.VISIBLE);
                holder.img_list_details_two.setVisibility(View.GONE);
                holder.img_list_details_three.setVisibility(View.GONE);
                imageLoader.displayImage(imgsDriverList.get(0), holder.img_list_details_one);
            }else{
                holder.ll_list_details_img.setVisibility(View.GONE);
                holder.img_list_details_one.setVisibility(View.GONE);
                holder.img_list_details_two.setVisibility(View.GONE);
                holder.img_list_details_three.setVisibility(View.GONE);
            }
        }else{
            holder.ll_list_details_img.setVisibility(View.GONE);
            holder.img_list_details_one.setVisibility(View.GONE);
            holder.img_list_details_two.setVisibility(View.GONE);
            holder.img_list_details_three.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind and replace the old ones, so a recycled row opens
        // the pictures of the comment it shows now. The click reads the item at the captured
        // position again instead of using imgsDriverList, which may by then belong to another row.
        holder.img_list_details_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((DriverCommentsModel) getItem(position)).getImgsDriverList()!=null){
                    threeImg.clear();
                    threeImg.addAll(((DriverCommentsModel) getItem(position)).getImgsDriverList());
                }
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                // current_item chooses which page of the full list opens first; 0 matches the
                // first thumbnail.
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", threeImg);
                intent.putExtra("HIDE_DELETE_BUTTON",true);
                context.startActivity(intent);
            }
        });
        holder.img_list_details_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((DriverCommentsModel) getItem(position)).getImgsDriverList()!=null){
                    threeImg.clear();
                    threeImg.addAll(((DriverCommentsModel) getItem(position)).getImgsDriverList());
                }
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                // Index 1 opens the pager on the second picture of the comment's list.
                intent.putExtra("current_item", 1);
                intent.putExtra("photos", threeImg);
                intent.putExtra("HIDE_DELETE_BUTTON",true);
                context.startActivity(intent);
            }
        });
        holder.img_list_details_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((DriverCommentsModel) getItem(position)).getImgsDriverList()!=null){
                    threeImg.clear();
                    threeImg.addAll(((DriverCommentsModel) getItem(position)).getImgsDriverList());
                }
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                // Index 2 opens the pager on the third picture, the last one with a thumbnail.
                intent.putExtra("current_item", 2);
                intent.putExtra("photos", threeImg);
                intent.putExtra("HIDE_DELETE_BUTTON",true);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Static holder with the nine child views of the comment row, looked up once per inflated
     * view.
     */
    private static class ViewHolder {
        private TextView tv_list_details_name;//名字
        private TextView tv_list_details_time;//日期
        private TextView tv_list_details_content;//内容
        private RoundImageView img_list_details_heard;//头像

        private RatingBar rb_list_details;
        private LinearLayout ll_list_details_img;
        private ImageView img_list_details_one;
        private ImageView img_list_details_two;
        private ImageView img_list_details_three;

        public ViewHolder(View view) {
            tv_list_details_name=(TextView)view.findViewById(R.id.tv_list_details_name);
            tv_list_details_time=(TextView)view.findViewById(R.id.tv_list_details_time);
            tv_list_details_content=(TextView)view.findViewById(R.id.tv_list_details_content);
            img_list_details_heard=(RoundImageView)view.findViewById(R.id.img_list_details_heard);
            rb_list_details=(RatingBar)view.findViewById(R.id.rb_list_details);
            ll_list_details_img=(LinearLayout) view.findViewById(R.id.ll_list_details_img);
            img_list_details_one=(ImageView) view.findViewById(R.id.img_list_details_one);
            img_list_details_two=(ImageView) view.findViewById(R.id.img_list_details_two);
            img_list_details_three=(ImageView) view.findViewById(R.id.img_list_details_three);
        }
    }

    /**
     * 获取ViewHolder
     *
     * @param view
     * @return
     */
    private ViewHolder getHolder(View view) {
        // Reuses the holder stored in the tag of a recycled view and builds one for a new view,
        // then stores it so later binds find it.
        holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
        }
        view.setTag(holder);
        return holder;
    }

}
