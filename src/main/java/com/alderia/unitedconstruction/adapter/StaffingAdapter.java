/*
 * Lists staffing sign-in records and, for one login type, lets the user confirm them. getView
 * fills a recycled item_list_staffing row from a StaffingModel with the driver name, trimmed start
 * and end times, the project, a sign-in and sign-out status, and a confirmation label whose
 * wording and controls depend on the static Contants.loginType. When loginType is "4", a click
 * asks HttpTask.confirmLogSign to confirm arrival or departure, passing the Handler from
 * setHandler and the row position. Clicking a row opens the driver's detail screen through
 * GAcitvity.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.StaffingModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.GAcitvity;

import java.util.ArrayList;
import java.util.List;

public class StaffingAdapter extends BaseAdapter {
    Context mContext;
    protected LayoutInflater mInflater = null;
    List<StaffingModel> mList;

    public StaffingAdapter(Context context, List<StaffingModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    public int getCount() {
        // Goes through getDate so a null list yields zero rows; every other method indexes mList
        // directly.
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_staffing, null);
            holder = new ViewHolder();
            holder.tv_list_staffing_personnel = (TextView) convertView.findViewById(R.id.tv_list_staffing_personnel);
            holder.tv_list_staffing_limit = (TextView) convertView.findViewById(R.id.tv_list_staffing_limit);
            holder.tv_list_staffing_project = (TextView) convertView.findViewById(R.id.tv_list_staffing_project);
            holder.tv_list_staffing_information = (TextView) convertView.findViewById(R.id.tv_list_staffing_information);
            holder.tv_list_staffing_confirmation = (TextView) convertView.findViewById(R.id.tv_list_staffing_confirmation);
            holder.tv_list_adm_staffing_confirmation = (TextView) convertView.findViewById(R.id.tv_list_adm_staffing_confirmation);
            holder.ll_adm_staffing_confirmation = (LinearLayout) convertView.findViewById(R.id.ll_adm_staffing_confirmation);
            holder.ll_adm_staffing_click = (LinearLayout) convertView.findViewById(R.id.ll_adm_staffing_click);
            holder.ll_list_staffing = (LinearLayout) convertView.findViewById(R.id.ll_list_staffing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Used here for display only; the click listeners read mList.get(position) again at click
        // time, so they act on whatever list set has installed by then.
        final StaffingModel mStaffingModel = mList.get(position);
        holder.tv_list_staffing_personnel.setText(mStaffingModel.getTrueName());
        String mStartTime = "";
        String mEndTime = "";
        // Takes the six characters that end three before the end, which is the text just before
        // the seconds. A value ending in " 08:30:00" yields " 08:30", leading space included, so
        // the row reads " 08:30 - 17:30". The value needs at least nine characters or substring
        // throws; a null time leaves an empty string.
        if (mStaffingModel.getStartTime() != null) {
            mStartTime = mStaffingModel.getStartTime().substring(
                    mStaffingModel.getStartTime().length() - 9,
                    mStaffingModel.getStartTime().length() - 3);
        }
        if (mStaffingModel.getEndTime() != null) {
            mEndTime = mStaffingModel.getEndTime().substring(
                    mStaffingModel.getEndTime().length() - 9,
                    mStaffingModel.getEndTime().length() - 3);
        }
        holder.tv_list_staffing_limit.setText(mStartTime + " -" + mEndTime);
        holder.tv_list_staffing_project.setText(mStaffingModel.getProjectName());
        // Both arrive and leave times present shows sign-in and sign-out, an arrive time alone
        // shows sign-in, and anything else shows a dash, including a leave time with no arrive
        // time.
        if (mStaffingModel.getArriveTime() != null && mStaffingModel.getLeaveTime() != null) {
            holder.tv_list_staffing_information.setText("签到-签退");
        } else if (mStaffingModel.getArriveTime() != null) {
            holder.tv_list_staffing_information.setText("签到");
        } else {
            holder.tv_list_staffing_information.setText("——");
        }
        // Login type "4" shows the clickable confirmation block instead of the plain confirmation
        // text. The type is static, so every row takes the same branch.
        if ("4".equals(Contants.loginType)) {
            holder.ll_adm_staffing_confirmation.setVisibility(View.VISIBLE);
            holder.tv_list_staffing_confirmation.setVisibility(View.GONE);
            // Flags are compared as the strings "0" and "1". Arrive "0" offers confirming sign-in,
            // arrive "1" with leave "0" offers confirming sign-out, and both "1" shows confirmed.
            // Any other mix, such as null flags, shows unconfirmed.
            if ("0".equals(mStaffingModel.getConfirmArrive())) {
                holder.tv_list_adm_staffing_confirmation.setText("确认签到");
            } else if ("1".equals(mStaffingModel.getConfirmArrive()) && "0".equals(mStaffingModel.getConfirmLeave())) {
                holder.tv_list_adm_staffing_confirmation.setText("确认签退");
            } else if ("1".equals(mStaffingModel.getConfirmArrive()) && "1".equals(mStaffingModel.getConfirmLeave())) {
                holder.tv_list_adm_staffing_confirmation.setText("已确认");
            } else {
                holder.tv_list_adm_staffing_confirmation.setText("未确认");
            }
            holder.ll_adm_staffing_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arrival is confirmed first with action code "1" and needs the driver's
                    // arrive time. Departure follows with code "2" and needs a leave time. A
                    // missing time only shows a toast asking the user to remind the driver first,
                    // and confirmed or unrecognised states do nothing on click.
                    if ("0".equals(mList.get(position).getConfirmArrive())) {
                        if (mList.get(position).getArriveTime() == null) {
                            T.showShort(mContext, "请先提醒司机签到");
                        } else {
                            // Sends the current user's id and token from Contants.user along with
                            // the row position. mHandler is whatever setHandler last stored, or
                            // null if setHandler was never called.
                            HttpTask.confirmLogSign(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), mList.get(position).getLogSignId(), "1", position);
                        }
                    } else if ("1".equals(mList.get(position).getConfirmArrive()) && "0".equals(mList.get(position).getConfirmLeave())) {
                        if (mList.get(position).getLeaveTime() == null) T.showShort(mContext, "请先提醒司机签退");
                        else HttpTask.confirmLogSign(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), mList.get(position).getLogSignId(), "2", position);
                    }
                }
            });
        } else {
            // Leave confirmation is tested before arrival, so a fully confirmed record reads as
            // confirmed sign-out, and arrival alone reads as confirmed sign-in.
            if ("1".equals(mStaffingModel.getConfirmLeave())) {
                holder.tv_list_staffing_confirmation.setText("确认签退");
            } else if ("1".equals(mStaffingModel.getConfirmArrive())) {
                holder.tv_list_staffing_confirmation.setText("确认签到");
            } else {
                holder.tv_list_staffing_confirmation.setText("未确认");
            }
        }

        // Set again on every bind so a recycled row opens the driver at the current position.
        holder.ll_list_staffing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAcitvity.goFranchiseePersonDetail(mContext, mList.get(position).getDriverId());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_list_staffing_personnel;
        TextView tv_list_staffing_limit;
        TextView tv_list_staffing_project;
        TextView tv_list_staffing_information;
        TextView tv_list_staffing_confirmation;
        TextView tv_list_adm_staffing_confirmation;
        LinearLayout ll_adm_staffing_confirmation;
        LinearLayout ll_adm_staffing_click;
        LinearLayout ll_list_staffing;
    }

    /**
     * Lazily replaces a null list with an empty one and stores it in mList, keeping getCount from
     * throwing.
     */
    private List<StaffingModel> getDate() {
        if (mList != null) {
            return mList;
        }
        mList = new ArrayList<>();
        return mList;
    }

    public void set(List<StaffingModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    int width;
    double proportion;
    /**
     * Handler passed to confirmLogSign on each confirmation click. It stays null unless setHandler
     * is called first.
     */
    Handler mHandler;

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setImgWidth(int width, double proportion) {
        this.width = width;
        this.proportion = proportion;
    }
}
