/*
 * Feeds a list widget with equipment rows: each RecommendedModel becomes a recycled
 * item_list_recommended row showing an image loaded through Universal Image Loader, plus machine
 * name, city, category and daily price text. The image size comes from the width and proportion
 * stored by setImgWidth; until that call both are zero, so the image is laid out with zero width
 * and height. set swaps the whole list and notifies observers, and getDate lets a null list count
 * as empty.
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

public class SearchEquipmentAdapter extends BaseAdapter {
    Context mContext;
    protected LayoutInflater mInflater = null;
    List<RecommendedModel> mList;
    ImageLoader imageLoader = ImageLoader.getInstance();
    public SearchEquipmentAdapter(Context context, List<RecommendedModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    public int getCount() {
        // Goes through getDate so a null list reports zero rows instead of failing; getItem and
        // getView read mList directly and rely on this count to keep positions in range.
        return getDate().size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById lookups happen only for a new row; a recycled convertView
        // brings its ViewHolder back through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_recommended,
                    null);
            holder = new ViewHolder();
            holder.img_list_recommended_big = (ImageView) convertView.findViewById(R.id.img_list_recommended_big);
            holder.tv_list_recommended_title = (TextView)convertView.findViewById(R.id.tv_list_recommended_title);
            holder.tv_list_recommended_address = (TextView)convertView.findViewById(R.id.tv_list_recommended_address);
            holder.tv_list_recommended_use = (TextView)convertView.findViewById(R.id.tv_list_recommended_use);
            holder.tv_list_recommended_money = (TextView)convertView.findViewById(R.id.tv_list_recommended_money);
            holder.ll_list_recommended_money = (LinearLayout)convertView.findViewById(R.id.ll_list_recommended_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Edits the image's existing LinearLayout params in place, so the image's parent in the
        // row layout must be a LinearLayout or the cast fails. Height is width times proportion,
        // truncated by the int cast: width 720 with proportion 0.75 gives 540, and with 0.6667
        // gives 480.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)holder.img_list_recommended_big.getLayoutParams();
        para.width = this.width;
        para.height = (int)(this.width*this.proportion);
        RecommendedModel mRecommendedModel = mList.get(position);
        // Runs on every bind, recycled or not, so a reused row requests the current item's icon
        // rather than keeping the old image.
        imageLoader.displayImage(mRecommendedModel.getIcon()
                ,holder.img_list_recommended_big);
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
     * Lazily replaces a null list with an empty one and stores it in mList, so later getItem calls
     * see that same empty list.
     */
    private List<RecommendedModel> getDate() {
        if (mList != null) {
            return mList;
        }
        mList = new ArrayList<RecommendedModel>();
        return mList;
    }

    public void set(List<RecommendedModel> list) {
        mList = list;
        notifyDataSetChanged();
    }
    /**
     * Stays zero until setImgWidth is called, and getView then gives the image zero width and
     * height.
     */
    int width;
    double proportion;
    public void setImgWidth(int width,double proportion){
        this.width = width;
        this.proportion = proportion;
    }
}
