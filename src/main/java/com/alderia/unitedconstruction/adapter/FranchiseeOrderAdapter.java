/*
 * Binds OrderModel items to item_franchisee_order rows showing the create date, a status label and
 * colour chosen from progressStatus, and the order's machine icon, name and buy price. Views are
 * looked up once per inflated row and kept in a ViewHolder on the row tag. Each bind resets the
 * machine fields so a recycled row does not show another order's machine. getCount goes through
 * getDate, which turns a null list into an empty one, and set swaps the list and redraws.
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
import com.alderia.unitedconstruction.model.OrderModel;
import com.alderia.unitedconstruction.utils.Contants;

import java.util.ArrayList;
import java.util.List;

public class FranchiseeOrderAdapter extends BaseAdapter {
    List<OrderModel> mList;
    protected LayoutInflater mInflater = null;
    Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    int width;
    double proportion;

    public FranchiseeOrderAdapter(Context context, List<OrderModel> mList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Counts through getDate, so a null list shows zero rows.
        return getDate().size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_franchisee_order, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_franchisee_order_time = (TextView) convertView.findViewById(R.id.tv_franchisee_order_time);
            mViewHolder.tv_franchisee_order_name = (TextView) convertView.findViewById(R.id.tv_franchisee_order_name);
            mViewHolder.tv_franchisee_order_money = (TextView) convertView.findViewById(R.id.tv_franchisee_order_money);
            mViewHolder.tv_franchisee_order_status = (TextView) convertView.findViewById(R.id.tv_franchisee_order_status);
            mViewHolder.iv_franchisee_order_avatar = (ImageView) convertView.findViewById(R.id.iv_franchisee_order_avatar);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem reads mList directly, so position must be below getCount.
        OrderModel mOrderModel = (OrderModel) getItem(position);
        mViewHolder.tv_franchisee_order_time.setText(mOrderModel.getCreateDate());
        // progressStatus is compared as a string against "-1" and "1" to "5", each with its own
        // label and colour. Any other value, including null, leaves the status text and colour
        // from the row's previous use.
        if ("-1".equals(mOrderModel.getProgressStatus())) {
            mViewHolder.tv_franchisee_order_status.setText("订单已取消");
            mViewHolder.tv_franchisee_order_status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        } else if ("1".equals(mOrderModel.getProgressStatus())) {
            // For status "1" the label depends on the global Contants.loginType: "2" selects one
            // label and any other value the other, both in text_blue.
            if ("2".equals(Contants.loginType)) {
                mViewHolder.tv_franchisee_order_status.setText("立即接单");
                mViewHolder.tv_franchisee_order_status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            } else {
                mViewHolder.tv_franchisee_order_status.setText("等待接单");
                mViewHolder.tv_franchisee_order_status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            }
        } else if ("2".equals(mOrderModel.getProgressStatus())) {
            mViewHolder.tv_franchisee_order_status.setText("成功预约");
            mViewHolder.tv_franchisee_order_status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        } else if ("3".equals(mOrderModel.getProgressStatus())) {
            mViewHolder.tv_franchisee_order_status.setText("已关闭");
            mViewHolder.tv_franchisee_order_status.setTextColor(mContext.getResources().getColor(R.color.text_general));
        } else if ("4".equals(mOrderModel.getProgressStatus())) {
            // For status "4", isComment() picks between the same label used for status "3" and a
            // completed-can-review label. Both are shown in text_blue.
            if (mOrderModel.isComment()) {
                mViewHolder.tv_franchisee_order_status.setText("已关闭");
            } else {
                mViewHolder.tv_franchisee_order_status.setText("已完成，可评价");
            }

            mViewHolder.tv_franchisee_order_status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        } else if ("5".equals(mOrderModel.getProgressStatus())) {
            mViewHolder.tv_franchisee_order_status.setText("已评价");
            mViewHolder.tv_franchisee_order_status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        }

        // A machine, when present, supplies the icon, the name and getPriceBuy as the money text.
        if (mOrderModel.getMachine() != null) {
            imageLoader.displayImage(mOrderModel.getMachine().getIcon(), mViewHolder.iv_franchisee_order_avatar);
            mViewHolder.tv_franchisee_order_name.setText(mOrderModel.getMachine().getMachineName());
            mViewHolder.tv_franchisee_order_money.setText(mOrderModel.getMachine().getPriceBuy());
        } else {
            // An empty URI makes ImageLoader drop any load still pending for this view and replace
            // its image; the name and price are cleared too. A recycled row therefore does not end
            // up with the previous order's machine.
            imageLoader.displayImage("", mViewHolder.iv_franchisee_order_avatar);
            mViewHolder.tv_franchisee_order_name.setText("");
            mViewHolder.tv_franchisee_order_money.setText("");
        }

        return convertView;
    }


    /**
     * Fields are filled in getView right after inflation, and the holder is then kept as the row's
     * tag.
     */
    class ViewHolder {
        private TextView tv_franchisee_order_time,//时间
                tv_franchisee_order_name,//设备名字
                tv_franchisee_order_money,//钱
                tv_franchisee_order_status;//状态
        private ImageView iv_franchisee_order_avatar;

    }

    /**
     * Puts an empty list in place of a null mList and returns it, so getCount never sees null.
     */
    private List<OrderModel> getDate() {
        if (mList != null) {
            return mList;
        } else {
            mList = new ArrayList<OrderModel>();
            return mList;
        }

    }

    /**
     * Installs the given list reference as is and tells attached views to redraw. A null argument
     * is handled by getCount through getDate.
     */
    public void set(List<OrderModel> mOrderModels) {
        this.mList = mOrderModels;
        notifyDataSetChanged();
    }

    /**
     * 设置图片的宽高
     */
    public void setImgWidth(int width, double proportion) {
        this.width = width;
        this.proportion = proportion;
    }
}
