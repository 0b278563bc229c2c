/*
 * Backs a list of staff contacts: each StaffBookModel fills a recycled item_list_staff_book row
 * with name, category and phone, and tapping the row's phone icon dials that number through an
 * ACTION_CALL intent started from the adapter's context. set replaces the list and notifies
 * observers, and getDate turns a null list into an empty one so the count stays valid.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.StaffBookModel;

import java.util.ArrayList;
import java.util.List;

public class StaffBookAdapter extends BaseAdapter {
    Context mContext;
    protected LayoutInflater mInflater = null;
    List<StaffBookModel> mList;

    public StaffBookAdapter(Context context, List<StaffBookModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    public int getCount() {
        // Uses getDate so a null list counts as zero rows; getItem and getView index mList
        // directly and depend on this count.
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
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_staff_book,
                    null);
            holder = new ViewHolder();
            holder.tv_staff_book_name = (TextView) convertView.findViewById(R.id.tv_staff_book_name);
            holder.tv_staff_book_type = (TextView)convertView.findViewById(R.id.tv_staff_book_type);
            holder.tv_staff_book_phone = (TextView)convertView.findViewById(R.id.tv_staff_book_phone);
            holder.iv_staff_book_phone = (ImageView)convertView.findViewById(R.id.iv_staff_book_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click listener below dials this row's phone. The listener is
        // replaced on every bind, so a recycled row never keeps the previous item's number.
        final StaffBookModel mStaffBookModel = mList.get(position);
        holder.tv_staff_book_name.setText(mStaffBookModel.getName());
        holder.tv_staff_book_type.setText(mStaffBookModel.getCategoryName());
        holder.tv_staff_book_phone.setText(mStaffBookModel.getPhone());
        holder.iv_staff_book_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The phone string is appended raw after the tel: scheme, so a phone of 12345
                // becomes tel:12345.
                Uri data = Uri.parse("tel:" + mStaffBookModel.getPhone());
                intent.setData(data);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_staff_book_name;
        TextView tv_staff_book_type;
        TextView tv_staff_book_phone;
        ImageView iv_staff_book_phone;
    }

    /**
     * Lazily swaps a null list for an empty one and keeps it in mList, so getCount returns 0
     * instead of throwing.
     */
    private List<StaffBookModel> getDate() {
        if (mList != null) {
            return mList;
        }
        mList = new ArrayList<StaffBookModel>();
        return mList;
    }

    public void set(List<StaffBookModel> list) {
        mList = list;
        notifyDataSetChanged();
    }
    int width;
    double proportion;
    public void setImgWidth(int width,double proportion){
        this.width = width;
        this.proportion = proportion;
    }
}
