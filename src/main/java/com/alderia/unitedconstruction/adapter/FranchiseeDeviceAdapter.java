/*
 * Fills each item_franchisee_device row with a device's name, icon, daily price and work-status
 * label. The row is inflated only when there is no convertView. getHolder then reuses or creates
 * the ViewHolder kept in the view tag, and the item is cast to
 * FranchiseeDeviceInfo.FranchiseeDeviceContent.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.base.WzhBaseAdapter;
import com.alderia.unitedconstruction.domain.FranchiseeDeviceInfo;

import java.util.List;

/**
 * 加盟商设备adapter
 */
public class FranchiseeDeviceAdapter extends WzhBaseAdapter{
    private ViewHolder holder;
    private Context mContext;
    /**
     * Supplied by the caller rather than taken from the singleton; it loads each device icon
     * asynchronously.
     */
    private ImageLoader imageLoader;
    public FranchiseeDeviceAdapter(Context context, List lists, ImageLoader imageLoader) {
        super(context, lists);
        this.mContext = context;
        this.imageLoader = imageLoader;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_franchisee_device, null);
        }
        // getHolder builds a ViewHolder only when the tag is empty, so the view lookups run once
        // per inflated row.
        holder = getHolder(convertView);
        FranchiseeDeviceInfo.FranchiseeDeviceContent content = (FranchiseeDeviceInfo.FranchiseeDeviceContent) getItem(position);

        holder.tv_device_name.setText(content.machineName);
        imageLoader.displayImage(content.icon,holder.iv_device_avatar);
        // Only workStatus "0" and "1" set a label and background, with a different drawable for
        // each. Any other value leaves the status view as it was on its previous use.
        if ("0".equals(content.workStatus)) {
            holder.tv_device_status.setText("休息中");
            holder.tv_device_status.setBackgroundResource(R.drawable.tv_work_status_bg);
        } else if ("1".equals(content.workStatus)) {
            holder.tv_device_status.setText("工作中");
            holder.tv_device_status.setBackgroundResource(R.drawable.tv_work_status_gary_bg);
        }
        holder.tv_device_money.setText(content.priceDay);
        return convertView;
    }

    /**
     * Returns the holder found in the tag, or builds one from convertView if there is none. It
     * also stores the result in the holder field and calls setTag each time, which sets the same
     * holder again when it already existed.
     */
    private ViewHolder getHolder(View convertView) {
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
        }
        convertView.setTag(holder);
        return holder;
    }

    private static class ViewHolder {
        private TextView tv_device_name,//名字
                tv_device_status,//状态
                tv_device_money;//日工费
        private ImageView iv_device_avatar;

        public ViewHolder(View convertView) {
            tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            tv_device_status = (TextView) convertView.findViewById(R.id.tv_device_status);
            tv_device_money = (TextView) convertView.findViewById(R.id.tv_device_money);
            iv_device_avatar = (ImageView) convertView.findViewById(R.id.iv_device_avatar);
        }
    }
}
