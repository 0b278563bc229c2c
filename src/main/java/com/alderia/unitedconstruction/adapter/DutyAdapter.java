/*
 * Shows job names in the same popup-row layout used for city lists, one JobModel name per row.
 * Only the smaller text view is used: the other is hidden once when the row view is first
 * inflated, and recycled views keep that state. set swaps the list and triggers a redraw.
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

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.JobModel;

import java.util.ArrayList;
import java.util.List;

public class DutyAdapter extends BaseAdapter {
    List<JobModel> firstList;
    protected LayoutInflater mInflater = null;
    Context mContext;
    ViewHolder holder;

    public DutyAdapter(Context context, List<JobModel> list) {
        firstList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Returns the list size, with a null list turned into an empty one through getDate.
        return getDate().size() > 0 ? getDate().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return firstList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_popup_window, null);
            holder = new ViewHolder();
            holder.img_popup_window_mall = (ImageView) view.findViewById(R.id.img_popup_window_mall);
            holder.ll_popup_window = (LinearLayout) view.findViewById(R.id.ll_popup_window);
            holder.tv_popup_window_mall = (TextView) view.findViewById(R.id.tv_popup_window_mall);
            holder.tv_popup_window = (TextView) view.findViewById(R.id.tv_popup_window);
            // Visibility is set only at inflation and nothing here changes it later, so recycled
            // rows keep this arrangement.
            holder.tv_popup_window.setVisibility(View.GONE);
            holder.tv_popup_window_mall.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getItem and this lookup read firstList directly, so they rely on positions staying below
        // the size getCount reported.
        JobModel mJobModel = firstList.get(position);
        holder.tv_popup_window_mall.setText(mJobModel.getName());
        return view;
    }

    private List<JobModel> getDate() {
        if (firstList != null) {
            return firstList;
        } else {
            firstList = new ArrayList<JobModel>();
            return firstList;
        }
    }

    public void set(List<JobModel> mls) {
        // Stores the new list reference and tells the list view to rebind.
        firstList = mls;
        notifyDataSetChanged();
    }

    class ViewHolder {
        LinearLayout ll_popup_window;
        TextView tv_popup_window;
        TextView tv_popup_window_mall;
        ImageView img_popup_window_mall;
    }
}
