/*
 * Supplies rows for a city picker list: each row shows a city name and, above it, a header letter
 * taken from the first character of the city's pinyin. getView hides that header when the letter
 * matches the row before, so consecutive cities with the same initial share one header. Tapping a
 * row looks up the city id through DataHelper, returns id and name to AddressSelectActivity as its
 * result, and finishes that activity. set swaps in a new list and redraws.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.activity.AddressSelectActivity;
import com.alderia.unitedconstruction.model.CitySelectModel;
import com.alderia.unitedconstruction.utils.DataHelper;
import com.alderia.unitedconstruction.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectAdapter extends BaseAdapter {
    List<CitySelectModel> mList;
    protected LayoutInflater mInflater = null;
    Context mContext;
    private DataHelper mDataHelper;
    int width;
    double proportion;
    private AddressSelectActivity mAddressSelectActivity;

    public AddressSelectAdapter(Context context, List<CitySelectModel> list, AddressSelectActivity addressSelectActivity) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
        mAddressSelectActivity = addressSelectActivity;
    }

    @Override
    public int getCount() {
        // Counts through getDate, so a null list is replaced by an empty one and the list shows no
        // rows instead of failing.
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
            view = mInflater.inflate(R.layout.item_list_addres_select, null);
            holder = new ViewHolder();
            holder.tv_list_addres_select = (TextView) view.findViewById(R.id.tv_list_addres_select);
            holder.tv_list_addres_select_e = (TextView) view.findViewById(R.id.tv_list_addres_select_e);
            holder.ll_list_addres_select_e = (LinearLayout) view.findViewById(R.id.ll_list_addres_select_e);
            holder.ll_list_addres_select_name = (LinearLayout) view.findViewById(R.id.ll_list_addres_select_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_list_addres_select.setText(mList.get(position).getCity());
        // The header text is one character, the first character of the city's pinyin, concatenated
        // into a String for setText.
        holder.tv_list_addres_select_e.setText(PinYinUtil.getPinYin(mList.get(position).getCity()).charAt(0) + "");

        // Show the initial-letter header only when it differs from the previous item's
        if (position > 0) {
            // Example: three cities whose pinyin starts with B, B and C show the header on rows 0
            // and 2 and hide it on row 1. Both branches set visibility because recycled views may
            // carry the other state.
            if (("" + PinYinUtil.getPinYin(mList.get(position).getCity()).charAt(0)).equals("" + PinYinUtil.getPinYin(mList.get(position - 1).getCity()).charAt(0))) {
                holder.ll_list_addres_select_e.setVisibility(View.GONE);
            } else {
                holder.ll_list_addres_select_e.setVisibility(View.VISIBLE);
            }
        } else {
            // Row 0 has no predecessor, so it always shows its header.
            holder.ll_list_addres_select_e.setVisibility(View.VISIBLE);
        }

        // Copied to a final local so the anonymous listener can capture it; the listener is
        // reattached on each bind, so it reads whatever city this recycled view currently shows.
        final ViewHolder holder1 = holder;
        holder.ll_list_addres_select_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cityName = holder1.tv_list_addres_select.getText().toString();
                // DataHelper is created on the first click only and reused for later clicks.
                if (mDataHelper == null) {
                    mDataHelper = new DataHelper(mContext);
                }
                String cityId = mDataHelper.getCityId(cityName);
                Intent intent = new Intent();
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                // The caller receives result code 200 with the extras cityId and cityName;
                // finishing here closes the picker right after the choice.
                mAddressSelectActivity.setResult(200, intent);
                mAddressSelectActivity.finish();
            }
        });
        return view;
    }

    /**
     * Swaps a null list for an empty ArrayList and keeps it in mList, so later calls see that same
     * list.
     */
    private List<CitySelectModel> getDate() {
        if (mList != null) {
            return mList;
        } else {
            mList = new ArrayList<CitySelectModel>();
            return mList;
        }
    }

    public void set(List<CitySelectModel> ls) {
        mList = ls;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_list_addres_select;
        LinearLayout ll_list_addres_select_name;
        TextView tv_list_addres_select_e;
        LinearLayout ll_list_addres_select_e;
    }

    public void setImgWidth(int w, double p) {
        width = w;
        proportion = p;
    }
}
