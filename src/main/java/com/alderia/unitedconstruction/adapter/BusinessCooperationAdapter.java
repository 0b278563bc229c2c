/*
 * Feeds a list of partner entries to a ListView, each row showing a name and a logo loaded from
 * the entry's logo URL through the shared ImageLoader instance. Row views are recycled through a
 * ViewHolder kept in the view's tag, and set replaces the backing list and asks the list to
 * redraw.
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
import com.alderia.unitedconstruction.model.BusinessCooperationModel;

import java.util.ArrayList;
import java.util.List;

public class BusinessCooperationAdapter extends BaseAdapter {
    List<BusinessCooperationModel> mList;
    protected LayoutInflater mInflater = null;
    Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    int width;
    double proportion;

    public BusinessCooperationAdapter(Context context, List<BusinessCooperationModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
        // Goes through getDate, so a null list counts as zero rows.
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
        // First use of a row view: inflate it once and cache its child views in a ViewHolder tag
        // so later binds skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_business_cooperation, null);
            holder = new ViewHolder();
            holder.img_business_cooperation = (ImageView) view.findViewById(R.id.img_business_cooperation);
            holder.tv_business_cooperation = (TextView) view.findViewById(R.id.tv_business_cooperation);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BusinessCooperationModel mBusinessCooperationModel = mList.get(position);
        holder.tv_business_cooperation.setText(mBusinessCooperationModel.getName());
        // Called on every bind so a recycled view shows this row's logo rather than the one it
        // showed before.
        imageLoader.displayImage(mBusinessCooperationModel.getLogo(), holder.img_business_cooperation);
        return view;
    }

    private List<BusinessCooperationModel> getDate() {
        if (mList != null) {

            return mList;
        } else {
            mList = new ArrayList<BusinessCooperationModel>();
            return mList;
        }
    }

    public void set(List<BusinessCooperationModel> ls) {
        // Keeps the passed list reference rather than copying it; notifyDataSetChanged makes the
        // ListView rebind its visible rows.
        mList = ls;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView img_business_cooperation;
        TextView tv_business_cooperation;
    }

    public void setImgWidth(int w, double p) {
        width = w;
        proportion = p;
    }
}
