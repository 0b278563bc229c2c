/*
 * Lists a franchisee's project devices from RecommendedModel items: each row shows the machine
 * icon via the shared ImageLoader, its name, daily price and a work status badge. getView inflates
 * item_franchisee_device only when no recycled view is passed and caches the children in a
 * ViewHolder tag. It then maps the sign status code to a label and a background. set replaces the
 * list and refreshes, and a null list counts as empty.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.RecommendedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目设备的适配（加盟商）
 *
 */
public class ProjectEquipmentAdapter extends BaseAdapter {
    Context mContext;
    protected LayoutInflater mInflater = null;
    List<RecommendedModel> mList;
    int width;
    double proportion;
    ImageLoader imageLoader = ImageLoader.getInstance();  //初始化图片显示类

    public ProjectEquipmentAdapter(Context mContext,
                                   List<RecommendedModel> mList) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // getDate lazily turns a null list into an empty one, giving 0 rows.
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
            convertView = mInflater.inflate(R.layout.item_franchisee_device,
                    null);

            holder = new ViewHolder();
            holder.iv_device_avatar = (ImageView) convertView
                    .findViewById(R.id.iv_device_avatar);

            holder.tv_device_name = (TextView) convertView
                    .findViewById(R.id.tv_device_name);
            holder.tv_device_status = (TextView) convertView
                    .findViewById(R.id.tv_device_status);
            holder.tv_device_money = (TextView) convertView
                    .findViewById(R.id.tv_device_money);

            // Kept as a plain View since only its visibility is changed.
            holder.v_device_link = convertView
                    .findViewById(R.id.v_device_link);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecommendedModel mRecommendedModel = mList.get(position);

        // The name and image are set on every bind so recycled rows show the current device.
        holder.tv_device_name.setText(mRecommendedModel.getMachineName()); //标题
        imageLoader.displayImage(mRecommendedModel.getIcon(), holder.iv_device_avatar);

        // Status codes are compared as the strings "1" to "7", and calling equals on the literal
        // means a null status matches none of them. Only "5" gets tv_work_status_bg; every other
        // matched code gets tv_work_status_gary_bg.
        if ("1".equals(mRecommendedModel.getSignStatus())) {
            holder.tv_device_status.setText("工作");  //工作
            holder.tv_device_status
                    .setBackgroundResource(R.drawable.tv_work_status_gary_bg);
        } else if ("2".equals(mRecommendedModel.getSignStatus())) {
            holder.tv_device_status.setText("待工"); // 待工
            holder.tv_device_status
                    .setBackgroundResource(R.drawable.tv_work_status_gary_bg);
        } else if ("3".equals(mRecommendedModel.getSignStatus())) {
            holder.tv_device_status.setText("维修");  //维修
            holder.tv_device_status
                    .setBackgroundResource(R.drawable.tv_work_status_gary_bg);
        } else if ("4".equals(mRecommendedModel.getSignStatus())) {
            holder.tv_device_status.setText("保养"); // 保养
            holder.tv_device_status
                    .setBackgroundResource(R.drawable.tv_work_status_gary_bg);
        } else if ("5".equals(mRecommendedModel.getSignStatus())) {
            holder.tv_device_status.setText("休息");  //休息
            holder.tv_device_status
                    .setBackgroundResource(R.drawable.tv_work_status_bg);
        } else if ("6".equals(mRecommendedModel.getSignStatus())) {
            holder.tv_device_status.setText("未签到");  //未签到
            holder.tv_device_status
                    .setBackgroundResource(R.drawable.tv_work_status_gary_bg);
        } else if ("7".equals(mRecommendedModel.getSignStatus())) {
            holder.tv_device_status.setText("未知");  //未知
            holder.tv_device_status
                    .setBackgroundResource(R.drawable.tv_work_status_gary_bg);
        }

        // A code outside "1" to "7", or null, sets neither text nor background, so the badge keeps
        // what the view already showed: layout defaults on a fresh row, or the previous device's
        // status on a recycled one.
        holder.tv_device_money.setText(mRecommendedModel.getPriceDay());


        // The link view is made visible on every bind, regardless of the item.
        holder.v_device_link.setVisibility(View.VISIBLE);

        return convertView;
    }

    class ViewHolder {
        private ImageView iv_device_avatar;
        private TextView tv_device_name;
        private TextView tv_device_status;
        private TextView tv_device_money;

        private View v_device_link;
    }

    /**
     * Stores the created empty list, so getItem and getView later read the same instance.
     */
    private List<RecommendedModel> getDate() {
        if (mList != null) {
            return mList;
        } else {
            mList = new ArrayList<RecommendedModel>();
            return mList;
        }

    }

    /**
     * notifyDataSetChanged makes the list view ask for the count and the rows again, now from the
     * new list.
     */
    public void set(List<RecommendedModel> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    public void setImgWidth(int width, double proportion) {
        this.width = width;
        this.proportion = proportion;
    }

}
