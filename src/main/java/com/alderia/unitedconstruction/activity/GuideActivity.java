/*
 * Runs a three-page image guide with dot indicators and page-dependent buttons, and ends it by
 * recording that the guide was seen. GuidePagerListener stores the selected page in postion,
 * repaints the dots through setImgSelect and sets button visibility and backgrounds; the click
 * handlers read postion to decide what to do. Before the last page each button advances one page;
 * on the last page (index 2) any button, or a tap on the image, stores "isFirst" as false, opens
 * the role choice screen and finishes this activity.
 */
package com.alderia.unitedconstruction.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sytetor.app.AppManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.utils.SpUtil;

public class GuideActivity extends Activity {
    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;
    /**
     * Dot indicators, one per page; setImgSelect makes exactly one of them blue.
     */
    ImageView img_guide_one, img_guide_two, img_guide_three;
    Button bt_guide_one, bt_guide_two, bt_guide_three;
    /**
     * Index of the selected page, starting at 0 and changed only in onPageSelected; every click
     * handler branches on it.
     */
    int postion;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mContext = this;
        initView();
        initData();
    }

    public void initView() {
        bt_guide_one = (Button) findViewById(R.id.bt_guide_one);
        bt_guide_two = (Button) findViewById(R.id.bt_guide_two);
        bt_guide_three = (Button) findViewById(R.id.bt_guide_three);

        img_guide_one = (ImageView) findViewById(R.id.img_guide_one);
        img_guide_two = (ImageView) findViewById(R.id.img_guide_two);
        img_guide_three = (ImageView) findViewById(R.id.img_guide_three);

        // The third button shows only on the last page; onPageSelected makes it visible at index 2
        // and hides it on 0 and 1.
        bt_guide_three.setVisibility(View.GONE);

        AppManager.getInstance().addActivity(this);
        // Binds the annotated vp_guide; this must run before initData, which uses it.
        ViewUtils.inject(this, this);
    }

    public void initData() {

        GuidePagerAdapter adapter = new GuidePagerAdapter();
        GuidePagerListener listener = new GuidePagerListener();
        // The dot and button states set in onPageSelected apply only after a page change, so the
        // first page's initial look comes from the layout.
        vp_guide.setAdapter(adapter);
        vp_guide.setOnPageChangeListener(listener);

        // All three buttons share this logic: on pages 0 and 1 they move to the next page, on page
        // 2 they end the guide, and any other postion does nothing.
        bt_guide_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if  (postion==0){
                    vp_guide.setCurrentItem(1);
                }else if (postion==1){
                    vp_guide.setCurrentItem(2);
                }else if (postion==2){
                    // Saving "isFirst" as false before leaving marks the guide as completed.
                    SpUtil.putSp(GuideActivity.this, "isFirst", false);
                    GAcitvity.goRoleChoice(mContext,true);
                    finish();
                }

            }
        });
        bt_guide_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if  (postion==0){
                    vp_guide.setCurrentItem(1);
                }else if (postion==1){
                    vp_guide.setCurrentItem(2);
                }else if (postion==2){
                    SpUtil.putSp(GuideActivity.this, "isFirst", false);
                    GAcitvity.goRoleChoice(mContext,true);
                    finish();
                }

            }
        });
        bt_guide_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if  (postion==0){
                    vp_guide.setCurrentItem(1);
                }else if (postion==1){
                    vp_guide.setCurrentItem(2);
                }else if (postion==2){
                    SpUtil.putSp(GuideActivity.this, "isFirst", false);
                    GAcitvity.goRoleChoice(mContext,true);
                    finish();
                }

            }
        });

    }

    private class GuidePagerAdapter extends PagerAdapter {

        /**
         * Page order follows this array, so getCount is 3 and index 2 is the last page the
         * handlers test for.
         */
        private int[] imgs = new int[]{
                R.drawable.guide_one,
                R.drawable.guide_two,
                R.drawable.guide_three,
        };

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for each instantiation, stretched to fill the page, and
            // removed again in destroyItem.
            ImageView img = new ImageView(GuideActivity.this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(imgs[position]);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads postion at tap time rather than this page's own position, so only a
                    // tap while the last page is selected ends the guide.
                    if (postion == 2) {
                        SpUtil.putSp(GuideActivity.this, "isFirst", false);
                        GAcitvity.goRoleChoice(mContext,true);
                        finish();
                    }
                }
            });
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class GuidePagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setImgSelect(position);
            postion = position;

            // Each page shows two choice buttons with page-specific backgrounds; page 2 adds the
            // third.
            switch (position) {
                case 0:
                    bt_guide_one.setVisibility(View.VISIBLE);
                    bt_guide_two.setVisibility(View.VISIBLE);
                    bt_guide_three.setVisibility(View.GONE);
                    bt_guide_one.setBackgroundResource(R.drawable.click_guide_man_select);
                    bt_guide_two.setBackgroundResource(R.drawable.click_guide_woman_select);
                    break;
                case 1:
                    bt_guide_one.setVisibility(View.VISIBLE);
                    bt_guide_two.setVisibility(View.VISIBLE);
                    bt_guide_three.setVisibility(View.GONE);
                    bt_guide_one.setBackgroundResource(R.drawable.click_guide_fashion_select);
                    bt_guide_two.setBackgroundResource(R.drawable.click_guide_value_select);
                    break;
                case 2:
                    bt_guide_one.setVisibility(View.VISIBLE);
                    bt_guide_two.setVisibility(View.VISIBLE);
                    bt_guide_three.setVisibility(View.VISIBLE);
                    bt_guide_one.setBackgroundResource(R.drawable.click_guide_ondate_select);
                    bt_guide_two.setBackgroundResource(R.drawable.click_guide_vip_select);
                    bt_guide_three.setBackgroundResource(R.drawable.click_guide_travel_select);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Indices outside 0 to 2 leave the dots unchanged.
     */
    private void setImgSelect(int index) {
        switch (index) {
            case 0:
                img_guide_one.setImageResource(R.drawable.dot_blue);
                img_guide_two.setImageResource(R.drawable.dot_white);
                img_guide_three.setImageResource(R.drawable.dot_white);
                break;
            case 1:
                img_guide_one.setImageResource(R.drawable.dot_white);
                img_guide_two.setImageResource(R.drawable.dot_blue);
                img_guide_three.setImageResource(R.drawable.dot_white);
                break;
            case 2:
                img_guide_one.setImageResource(R.drawable.dot_white);
                img_guide_two.setImageResource(R.drawable.dot_white);
                img_guide_three.setImageResource(R.drawable.dot_blue);
                break;
        }
    }
}
