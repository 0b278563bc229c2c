/*
 * Binds province, city or district names into rows of a popup list and marks one row as selected
 * by colour. The first three and last three positions are shown as blank rows, so only the middle
 * positions carry names. setSelectItem stores the chosen position and triggers a redraw; getView
 * then calls setGrayColor, which paints the text of the row just bound black if it is the selected
 * one and gray otherwise. The holder field is shared state written by getView and read by
 * setGrayColor.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.CitySelectModel;

import java.util.ArrayList;
import java.util.List;

public class CityAdater extends BaseAdapter {
    List<CitySelectModel> cityList;
    protected LayoutInflater mInflater = null;
    Context mContext;
    ViewHolder holder;
    String name;
    /**
     * -1 means no row has been chosen; setGrayColor then treats position 0 as the selected one.
     */
    private int selectItem = -1;

    public CityAdater(Context context, List<CitySelectModel> list) {
        cityList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // size() is never negative, so this returns the list size, with a null list counted as
        // empty through getDate.
        return getDate().size() > 0 ? getDate().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_popup_window, null);
            holder = new ViewHolder();
            holder.ll_popup_window = (LinearLayout) view.findViewById(R.id.ll_popup_window);
            holder.tv_popup_window = (TextView) view.findViewById(R.id.tv_popup_window);
            holder.tv_popup_window_mall = (TextView) view.findViewById(R.id.tv_popup_window_mall);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The first three and last three rows are shown blank
        if (position <= 2 || position >= getCount() - 3) {
            holder.tv_popup_window.setVisibility(View.GONE);
            holder.tv_popup_window_mall.setVisibility(View.VISIBLE);
            holder.tv_popup_window_mall.setText("");
        } else {
            CitySelectModel mCitySelectModel = cityList.get(position);
            // Name preference is province, then city, then district: the first non-null field
            // wins.
            if (null != mCitySelectModel.getProvince()) {
                name = mCitySelectModel.getProvince();
            } else if (null != mCitySelectModel.getCity()) {
                name = mCitySelectModel.getCity();
            } else if (null != mCitySelectModel.getDistrict()) {
                name = mCitySelectModel.getDistrict();
            }
            holder.tv_popup_window.setVisibility(View.GONE);
            holder.tv_popup_window_mall.setVisibility(View.VISIBLE);
            holder.tv_popup_window_mall.setText(name);
        }

        setGrayColor(position);

        return view;
    }

    private List<CitySelectModel> getDate() {
        if (cityList != null) {
            return cityList;
        } else {
            cityList = new ArrayList<CitySelectModel>();
            return cityList;
        }
    }

    /**
     * Reads the holder field, which getView has just set to the row at pos, so it must run right
     * after that row is bound.
     */
    public void setGrayColor(int pos) {

        if (pos == selectItem) {
            holder.tv_popup_window_mall.setTextColor(mContext.getResources().getColor(
                    R.color.black));
        } else if (selectItem == -1 && pos == 0) {
            holder.tv_popup_window_mall.setTextColor(mContext.getResources().getColor(
                    R.color.black));
        } else {
            holder.tv_popup_window_mall.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
        }
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public void set(List<CitySelectModel> mls) {
        cityList = mls;
        notifyDataSetChanged();
    }

    class ViewHolder {
        LinearLayout ll_popup_window;
        TextView tv_popup_window;
        TextView tv_popup_window_mall;

    }
}
