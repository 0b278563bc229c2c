/*
 * Supplies pages to a FragmentPagerAdapter: fragments come from mFragmentList by position, but the
 * page count is the size of the FragmentDataModel list. set replaces only the data list and
 * refreshes, and page titles are always null.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alderia.unitedconstruction.model.FragmentDataModel;

import java.util.ArrayList;
import java.util.List;

public class MySessionFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private Context context;
    ArrayList<FragmentDataModel> list;

    public MySessionFragmentAdapter(FragmentManager fm, Context context,
                                    ArrayList<FragmentDataModel> list, List<Fragment> mFragmentList) {
        super(fm);
        this.context = context;
        this.list = list;
        this.mFragmentList = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // If the data list has more entries than mFragmentList, getItem fails for the extra
        // positions.
        return getDate().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }



    private ArrayList<FragmentDataModel> getDate() {
        if (list != null) {
            return list;
        } else {
            list = new ArrayList<FragmentDataModel>();
            return list;
        }

    }

    public void set(ArrayList<FragmentDataModel> mls) {
        list = mls;
        this.notifyDataSetChanged();
    }

}
