/*
 * Fills a list with ProjectModel rows showing the project name and its start date reduced to a
 * date via Arith.getStringToString. Each row's two text views are found once, kept in a ViewHolder
 * on the view's tag and reused when the list recycles the row. set replaces the data and triggers
 * a redraw, and a null list is reported as empty by getCount.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.utils.Arith;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends BaseAdapter {
    Context mContext;
    protected LayoutInflater mInflater = null;
    List<ProjectModel> mList;
    int width;
    double proportion;

    public ProjectAdapter(Context mContext, List<ProjectModel> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // getDate substitutes an empty list for null, so no rows are shown.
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
            convertView = mInflater.inflate(R.layout.item_list_project,
                    null);
            holder = new ViewHolder();

            holder.tv_list_project_name = (TextView) convertView
                    .findViewById(R.id.tv_list_project_name);
            holder.tv_list_project_time = (TextView) convertView
                    .findViewById(R.id.tv_list_project_time);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row is taken from mList, the list whose size getCount reports.
        ProjectModel mProjectModel = mList.get(position);

        holder.tv_list_project_name.setText(mProjectModel.getProjectName()); //标题
        // The start date is read with the pattern yyyy-MM-dd HH:mm:ss and shown as yyyy-MM-dd,
        // dropping the time of day. When it is null, the time view is cleared.
        if (mProjectModel.getStartDate() != null) {
            holder.tv_list_project_time.setText(Arith.getStringToString(mProjectModel.getStartDate(), "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd"));  //时间
        } else {
            // Clearing matters because a recycled row would otherwise keep the previous project's
            // date.
            holder.tv_list_project_time.setText("");
        }


        return convertView;
    }

    class ViewHolder {

        TextView tv_list_project_name;
        TextView tv_list_project_time;

    }


    /**
     * Stores the empty list it creates, so every later call returns that same instance until set
     * replaces it.
     */
    private List<ProjectModel> getDate() {
        if (mList != null) {
            return mList;
        } else {
            mList = new ArrayList<ProjectModel>();
            return mList;
        }

    }

    /**
     * A null argument is allowed; the next getCount turns it into an empty list.
     */
    public void set(List<ProjectModel> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    public void setImgWidth(int width, double proportion) {
        this.width = width;
        this.proportion = proportion;
    }

}
