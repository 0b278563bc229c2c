/*
 * Shows collected MyCollectionModel entries in a list: each row gets a sized image loaded via the
 * shared ImageLoader and texts for name, buy price, collect count and trade count. Rows reuse
 * inflated views through a ViewHolder saved as the view tag. The image width comes from
 * setImgWidth minus a fixed margin, so setImgWidth must run before rows are shown; set swaps the
 * list and refreshes, and a null list counts as empty.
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

import com.sytetor.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.MyCollectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 *
 */
public class MyCollectionAdapter extends BaseAdapter {
    Context mContext;
    protected LayoutInflater mInflater = null;
    List<MyCollectionModel> mList;
    int width;
    double proportion;
    ImageLoader imageLoader = ImageLoader.getInstance();  //初始化图片显示类

    public MyCollectionAdapter(Context mContext, List<MyCollectionModel> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // getDate turns a null list into an empty one, so the count is then 0.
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
            convertView = mInflater.inflate(R.layout.item_list_my_collection,
                    null);
            holder = new ViewHolder();

            holder.img_list_collection_big = (ImageView) convertView
                    .findViewById(R.id.img_list_collection_big);

            holder.tv_list_collection_name = (TextView) convertView
                    .findViewById(R.id.tv_list_collection_name);
            holder.tv_list_collection_money = (TextView) convertView
                    .findViewById(R.id.tv_list_collection_money);
            holder.tv_list_collection_num = (TextView) convertView
                    .findViewById(R.id.tv_list_collection_num);
            holder.tv_list_collection_clinch = (TextView) convertView
                    .findViewById(R.id.tv_list_collection_clinch);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Casting requires the image to sit directly inside a LinearLayout in
        // item_list_my_collection.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.img_list_collection_big
                .getLayoutParams();
        // The margin is whatever DensityUtils.dp2px returns for 10.0 on this context, recomputed
        // on each bind.
        int magin = DensityUtils.dp2px(mContext, 10.0F); //边距
        // Width and height both start from width minus margin: if the margin is 20, width 540 and
        // proportion 0.5 give 520 by 260, with the height truncated to int.
        para.width = width - magin;
        para.height = (int) ((width - magin) * proportion);

        MyCollectionModel mMyCollectionModel = mList.get(position);

        holder.tv_list_collection_name.setText(mMyCollectionModel.getMachineName());
        holder.tv_list_collection_money.setText(mMyCollectionModel.getPriceBuy());
        holder.tv_list_collection_num.setText(mMyCollectionModel.getCollectNum());
        holder.tv_list_collection_clinch.setText(mMyCollectionModel.getTradeNum());

        // The image is loaded after the texts but still on every bind, replacing whatever the
        // recycled row showed before.
        imageLoader.displayImage(mMyCollectionModel.getIcon(), holder.img_list_collection_big);


        return convertView;
    }

    class ViewHolder {
        ImageView img_list_collection_big;
        TextView tv_list_collection_name;
        TextView tv_list_collection_money;
        TextView tv_list_collection_num;
        TextView tv_list_collection_clinch;
    }


    /**
     * Keeps the new empty list in mList, so getItem and getView later see the same list.
     */
    private List<MyCollectionModel> getDate() {
        if (mList != null) {
            return mList;
        } else {
            mList = new ArrayList<MyCollectionModel>();
            return mList;
        }

    }

    public void set(List<MyCollectionModel> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    public void setImgWidth(int width, double proportion) {
        this.width = width;
        this.proportion = proportion;
    }

}
