/*
 * Binds each EvaluationModel to one row of item_list_evaluation that shows two review blocks, a
 * machine block and a driver block. Each block has an avatar, name, text, star rating and up to
 * three thumbnails. getView inflates a row only once and keeps its views in a ViewHolder stored as
 * the view tag. It then rebinds every field on each call, because a recycled row still shows the
 * previous item. Tapping a thumbnail copies that row's URLs into a shared ArrayList and opens
 * PhotoPagerActivity at the tapped index. set swaps the backing list and redraws, and getCount
 * reads the list through getDate so that a null list counts as empty.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.EvaluationModel;

import io.github.wangeason.multiphotopicker.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
    /**
     * Backing rows, held by reference. The constructor or set may leave it null until getDate puts
     * an empty list in its place.
     */
    List<EvaluationModel> mList;
    protected LayoutInflater mInflater = null;
    Context mContext;
    /**
     * Overwritten on every getView call with the list of the row being bound. It is scratch state,
     * not per-row state; the click listeners read the model again instead of this field.
     */
    List<String> imgsMachineList;
    /**
     * One buffer shared by all machine-thumbnail clicks in every row. Each click clears it and
     * refills it from the tapped row before the buffer is put into the Intent.
     */
    ArrayList<String> machineList = new ArrayList<String>();
    List<String> imgsDriverList;
    ArrayList<String> driverList = new ArrayList<String>();
    /**
     * Process-wide ImageLoader singleton. displayImage loads asynchronously into the target view,
     * so a fast-scrolled row may briefly show the old image.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    int width;
    double proportion;

    /**
     * The context inflates rows and also starts PhotoPagerActivity on a thumbnail tap. It is
     * called without FLAG_ACTIVITY_NEW_TASK, so it needs to be one that can start activities, such
     * as an Activity.
     */
    public EvaluationAdapter(Context context, List<EvaluationModel> mList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Going through getDate means a null list gives 0 rows rather than a NullPointerException.
        return getDate().size();
    }

    @Override
    public Object getItem(int i) {
        // Reads mList directly, so position must be below getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        // Only a freshly inflated row does the findViewById lookups. A recycled convertView
        // already carries its ViewHolder in the tag set a few lines below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_evaluation, null);
            mViewHolder = new ViewHolder();
            mViewHolder.img_list_evaluation_heard = (ImageView) convertView.findViewById(R.id.img_list_evaluation_heard);
            mViewHolder.img_list_evaluation_heard_rectangular = (ImageView) convertView.findViewById(R.id.img_list_evaluation_heard_rectangular);
            mViewHolder.img_list_evaluation_one = (ImageView) convertView.findViewById(R.id.img_list_evaluation_one);
            mViewHolder.img_list_evaluation_two = (ImageView) convertView.findViewById(R.id.img_list_evaluation_two);
            mViewHolder.img_list_evaluation_three = (ImageView) convertView.findViewById(R.id.img_list_evaluation_three);
            mViewHolder.tv_list_evaluation_name = (TextView) convertView.findViewById(R.id.tv_list_evaluation_name);
            mViewHolder.tv_list_evaluation_content = (TextView) convertView.findViewById(R.id.tv_list_evaluation_content);
            mViewHolder.tv_list_evaluation_time = (TextView) convertView.findViewById(R.id.tv_list_evaluation_time);
            mViewHolder.rb_list_evaluation = (RatingBar) convertView.findViewById(R.id.rb_list_evaluation);
            mViewHolder.ll_list_evaluation_img = (LinearLayout) convertView.findViewById(R.id.ll_list_evaluation_img);
            mViewHolder.tv_list_driver_name = (TextView) convertView.findViewById(R.id.tv_list_driver_name);
            mViewHolder.tv_list_driver_content = (TextView) convertView.findViewById(R.id.tv_list_driver_content);
            mViewHolder.img_list_driver_one = (ImageView) convertView.findViewById(R.id.img_list_driver_one);
            mViewHolder.img_list_driver_two = (ImageView) convertView.findViewById(R.id.img_list_driver_two);
            mViewHolder.img_list_driver_three = (ImageView) convertView.findViewById(R.id.img_list_driver_three);
            mViewHolder.ll_list_driver_img = (LinearLayout) convertView.findViewById(R.id.ll_list_driver_img);
            mViewHolder.rb_list_driver = (RatingBar) convertView.findViewById(R.id.rb_list_driver);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Every view below is set on every call, including the GONE states and the zero rating,
        // because a reused row would otherwise keep values from another item.
        EvaluationModel mEvaluationModel = mList.get(position);
        //机主评价
        imgsMachineList = mEvaluationModel.getImgsMachineList();
        // The machine avatar goes into img_list_evaluation_heard_rectangular, and the driver
        // avatar later goes into img_list_evaluation_heard.
        imageLoader.displayImage(mEvaluationModel.getMachineAvatar(), mViewHolder.img_list_evaluation_heard_rectangular);
        // The number of visible thumbnails follows the list size, capped at three. For example, 5
        // URLs shows slots one to three, 2 URLs shows one and two and hides three, and an empty or
        // null list hides the strip.
        if (imgsMachineList != null) {
            if (imgsMachineList.size() >= 3) {
                mViewHolder.ll_list_evaluation_img.setVisibility(View.VISIBLE);
                mViewHolder.img_list_evaluation_one.setVisibility(View.VISIBLE);
                mViewHolder.img_list_evaluation_two.setVisibility(View.VISIBLE);
                mViewHolder.img_list_evaluation_three.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgsMachineList.get(0), mViewHolder.img_list_evaluation_one);
                imageLoader.displayImage(imgsMachineList.get(1), mViewHolder.img_list_evaluation_two);
                imageLoader.displayImage(imgsMachineList.get(2), mViewHolder.img_list_evaluation_three);
            } else if (imgsMachineList.size() >= 2) {
                mViewHolder.ll_list_evaluation_img.setVisibility(View.VISIBLE);
                mViewHolder.img_list_evaluation_one.setVisibility(View.VISIBLE);
                mViewHolder.img_list_evaluation_two.setVisibility(View.VISIBLE);
                mViewHolder.img_list_evaluation_three.setVisibility(View.GONE);
                imageLoader.displayImage(imgsMachineList.get(0), mViewHolder.img_list_evaluation_one);
                imageLoader.displayImage(imgsMachineList.get(1), mViewHolder.img_list_evaluation_two);
            } else if (imgsMachineList.size() >= 1) {
                mViewHolder.ll_list_evaluation_img.setVisibility(View.VISIBLE);
                mViewHolder.img_list_evaluation_one.setVisibility(View.VISIBLE);
                mViewHolder.img_list_evaluation_two.setVisibility(View.GONE);
                mViewHolder.img_list_evaluation_three.setVisibility(View.GONE);
                imageLoader.displayImage(imgsMachineList.get(0), mViewHolder.img_list_evaluation_one);
            } else {
                mViewHolder.ll_list_evaluation_img.setVisibility(View.GONE);
                mViewHolder.img_list_evaluation_one.setVisibility(View.GONE);
                mViewHolder.img_list_evaluation_two.setVisibility(View.GONE);
                mViewHolder.img_list_evaluation_three.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.ll_list_evaluation_img.setVisibility(View.GONE);
            mViewHolder.img_list_evaluation_one.setVisibility(View.GONE);
            mViewHolder.img_list_evaluation_two.setVisibility(View.GONE);
            mViewHolder.img_list_evaluation_three.setVisibility(View.GONE);
        }
        // These texts are set even when the model returns null, which a TextView shows as empty,
        // so old text from a recycled row is cleared.
        mViewHolder.tv_list_evaluation_name.setText(mEvaluationModel.getMachineName());
        mViewHolder.tv_list_evaluation_content.setText(mEvaluationModel.getContentMachine());
        mViewHolder.tv_list_evaluation_time.setText(mEvaluationModel.getCreateTime());
        // The grade arrives as text, and "4.5" becomes a rating of 4.5. An empty or null grade
        // resets the bar to 0. Text that Float.parseFloat cannot read throws NumberFormatException
        // here.
        if (!TextUtils.isEmpty(mEvaluationModel.getGradeMachine())) {
            float rateTip = Float.parseFloat(mEvaluationModel.getGradeMachine());
            mViewHolder.rb_list_evaluation.setRating(rateTip);
        } else {
            mViewHolder.rb_list_evaluation.setRating(0);
        }
        // A new listener is built on each bind so that it captures this row's position. The image
        // list is looked up again through mList when the thumbnail is tapped, so it comes from
        // whatever list set has installed by then.
        mViewHolder.img_list_evaluation_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).getImgsMachineList() != null) {
                    // Clearing before addAll makes the pager receive only this row's URLs, not
                    // ones left over from a row tapped earlier.
                    machineList.clear();
                    machineList.addAll(mList.get(position).getImgsMachineList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                // Opens the pager on the first photo; the two sibling listeners pass 1 and 2 to
                // match their thumbnail slots. "photos" carries the URL list, and
                // HIDE_DELETE_BUTTON is passed as true.
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", machineList);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });
        mViewHolder.img_list_evaluation_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).getImgsMachineList() != null) {
                    machineList.clear();
                    machineList.addAll(mList.get(position).getImgsMachineList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                intent.putExtra("current_item", 1);
                intent.putExtra("photos", machineList);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });
        mViewHolder.img_list_evaluation_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).getImgsMachineList() != null) {
                    machineList.clear();
                    machineList.addAll(mList.get(position).getImgsMachineList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                intent.putExtra("current_item", 2);
                intent.putExtra("photos", machineList);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });
        //司机评价
        imgsDriverList = mEvaluationModel.getImgsDriverList();
        // The driver block repeats the machine logic with the driver list, avatar, name, text,
        // grade and the driverList buffer.
        imageLoader.displayImage(mEvaluationModel.getDriverAvatar(), mViewHolder.img_list_evaluation_heard);
        // Same size-to-visibility rule as the machine strip: three or more URLs shows three slots,
        // two or one shows that many, and null or empty hides the strip.
        if (imgsDriverList != null) {
            if (imgsDriverList.size() >= 3) {
                mViewHolder.ll_list_driver_img.setVisibility(View.VISIBLE);
                mViewHolder.img_list_driver_one.setVisibility(View.VISIBLE);
                mViewHolder.img_list_driver_two.setVisibility(View.VISIBLE);
                mViewHolder.img_list_driver_three.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgsDriverList.get(0), mViewHolder.img_list_driver_one);
                imageLoader.displayImage(imgsDriverList.get(1), mViewHolder.img_list_driver_two);
                imageLoader.displayImage(imgsDriverList.get(2), mViewHolder.img_list_driver_three);
            } else if (imgsDriverList.size() >= 2) {
                mViewHolder.ll_list_driver_img.setVisibility(View.VISIBLE);
                mViewHolder.img_list_driver_one.setVisibility(View.VISIBLE);
                mViewHolder.img_list_driver_two.setVisibility(View.VISIBLE);
                mViewHolder.img_list_driver_three.setVisibility(View.GONE);
                imageLoader.displayImage(imgsDriverList.get(0), mViewHolder.img_list_driver_one);
                imageLoader.displayImage(imgsDriverList.get(1), mViewHolder.img_list_driver_two);
            } else if (imgsDriverList.size() >= 1) {
                mViewHolder.ll_list_driver_img.setVisibility(View.VISIBLE);
                mViewHolder.img_list_driver_one.setVisibility(View.VISIBLE);
                mViewHolder.img_list_driver_two.setVisibility(View.GONE);
                mViewHolder.img_list_driver_three.setVisibility(View.GONE);
                imageLoader.displayImage(imgsDriverList.get(0), mViewHolder.img_list_driver_one);
            } else {
                mViewHolder.ll_list_driver_img.setVisibility(View.GONE);
                mViewHolder.img_list_driver_one.setVisibility(View.GONE);
                mViewHolder.img_list_driver_two.setVisibility(View.GONE);
                mViewHolder.img_list_driver_three.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.ll_list_driver_img.setVisibility(View.GONE);
            mViewHolder.img_list_driver_one.setVisibility(View.GONE);
            mViewHolder.img_list_driver_two.setVisibility(View.GONE);
            mViewHolder.img_list_driver_three.setVisibility(View.GONE);
        }
        // No time field is set for the driver block; the single time view shows the model's create
        // time set above.
        mViewHolder.tv_list_driver_name.setText(mEvaluationModel.getDriverName());
        mViewHolder.tv_list_driver_content.setText(mEvaluationModel.getContentDriver());
        // Same text-to-float rule as the machine grade; an empty or null driver grade resets this
        // bar to 0.
        if (!TextUtils.isEmpty(mEvaluationModel.getGradeDriver())) {
            float rateTip = Float.parseFloat(mEvaluationModel.getGradeDriver());
            mViewHolder.rb_list_driver.setRating(rateTip);
        } else {
            mViewHolder.rb_list_driver.setRating(0);
        }
        // The driver thumbnails refill the shared driverList from the tapped row and open the
        // pager at index 0, 1 or 2 to match the slot.
        mViewHolder.img_list_driver_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).getImgsDriverList() != null) {
                    driverList.clear();
                    driverList.addAll(mList.get(position).getImgsDriverList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", driverList);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });
        mViewHolder.img_list_driver_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).getImgsDriverList() != null) {
                    driverList.clear();
                    driverList.addAll(mList.get(position).getImgsDriverList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                intent.putExtra("current_item", 1);
                intent.putExtra("photos", driverList);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });
        mViewHolder.img_list_driver_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).getImgsDriverList() != null) {
                    driverList.clear();
                    driverList.addAll(mList.get(position).getImgsDriverList());
                }
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                intent.putExtra("current_item", 2);
                intent.putExtra("photos", driverList);
                intent.putExtra("HIDE_DELETE_BUTTON", true);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Filled once per inflated row and kept as its tag. img_list_evaluation_heard holds the driver
     * avatar, while the other evaluation_* views belong to the machine block and the driver_*
     * views to the driver block.
     */
    class ViewHolder {
        ImageView img_list_evaluation_heard;// 司机头像
        ImageView img_list_evaluation_one;
        ImageView img_list_evaluation_two;
        ImageView img_list_evaluation_three;
        TextView tv_list_evaluation_name;// 设备名称
        TextView tv_list_evaluation_content;// 设备评价
        TextView tv_list_evaluation_time;// 时间
        RatingBar rb_list_evaluation;// 星级
        ImageView img_list_evaluation_heard_rectangular;// 头像
        LinearLayout ll_list_evaluation_img;//获取图片布局
        TextView tv_list_driver_name;// 司机名称
        TextView tv_list_driver_content;// 司机评价
        ImageView img_list_driver_one;
        ImageView img_list_driver_two;
        ImageView img_list_driver_three;
        LinearLayout ll_list_driver_img;//获取图片布局
        RatingBar rb_list_driver;// 星级
    }

    /**
     * Puts an empty list in place of a null mList and returns it, so getCount never sees null and
     * later calls keep using the new empty list.
     */
    private List<EvaluationModel> getDate() {
        if (mList != null) {
            return mList;
        } else {
            mList = new ArrayList<EvaluationModel>();
            return mList;
        }
    }

    /**
     * Installs the given list reference and tells attached views to redraw. A null argument is
     * handled by getCount through getDate.
     */
    public void set(List<EvaluationModel> mEvaluationModels) {
        this.mList = mEvaluationModels;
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
