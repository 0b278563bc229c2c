/*
 * Shows an auto-advancing image banner: a ViewPager over a very large page count, a row of dot
 * indicators, and a caption. setImageResources builds one dot per image, installs the adapter,
 * jumps to a start page that maps to image 0, and schedules an advance after 3000 ms on mHandler.
 * Any touch other than a release stops the timer, and a release or an idle scroll state starts it
 * again. Page selection updates the dots and the caption using index modulo the image count. The
 * adapter recycles removed SmartImageViews through a cache list.
 */
package com.alderia.unitedconstruction.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.DensityUtils;
import com.sytetor.utils.L;
import com.loopj.android.image.SmartImageView;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.ImageCycleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页ViewPager广告条 包含标题 点切换
 *
 */
public class ImageCycleView extends LinearLayout {
  /**
   * 轮播间隔时间
   */
  private static final long TIME_INTERVAL = 3000;

  private MyViewPager mAdvPager = null;
  private ImageCycleAdapter mAdvAdapter;
  private ImageView mImageView = null;
  /**
   * 内容
   */
  private TextView tv_ad_cycle_text = null;
  /**
   * 轮播控件的监听事件
   *
   */
  public interface ImageCycleViewListener {

    /**
     * 单击图片事件
     *
     * @param info
     * @param imageView
     */
    public void onImageClick(ImageCycleModel info, View imageView);
  }

  /**
   * 装载点的LinearLayout
   */
  static ViewGroup mGroup;

  /**
   * One dot per image, null until setImageResources runs, which is what the timer task checks
   * before advancing.
   */
  private ImageView[] mImageViews = null;

  private Context mContext;
  /**
   * 滑动后自动切换的handler
   */
  private Handler mHandler = new Handler();

  /**
   * This constructor does not inflate the layout, so the pager, the dots group and the caption
   * stay unset. Only the two-argument constructor builds them.
   */
  public ImageCycleView(Context context) {
    super(context);
  }

  public ImageCycleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    // 初始化page滑动的小圆点
    LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
    // 填充ImageCycleView
    mAdvPager = (MyViewPager) findViewById(R.id.adv_pager);
    mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());

    // A release restarts the timer and every other action, cancel included, stops it. Returning
    // false lets the pager still handle the touch.
    mAdvPager.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
            // 开始图片滚动
            startImageTimerTask();
            break;
          default:
            // 停止图片滚动
            stopImageTimerTask();
            break;
        }

        return false;
      }
    });
    // While the pager reports true, the refresh layout passed to setImageResources is disabled.
    // Before that call srf_swipe is null and nothing changes.
    mAdvPager.setSildI(new MyViewPager.SildI() {
      @Override
      public void sild(boolean isRefresh) {
        L.i("滑动冲突：" + isRefresh);
        if (srf_swipe != null) {
          if (isRefresh) {
            srf_swipe.setEnabled(false);
          } else {
            srf_swipe.setEnabled(true);
          }
        }
      }
    });
    // mGroup is static, so every ImageCycleView shares it and the most recently constructed one
    // owns it.
    mGroup = (ViewGroup) findViewById(R.id.viewGroup);
    tv_ad_cycle_text = (TextView) findViewById(R.id.tv_ad_cycle_text);
  }

  ArrayList<String> imageNameList;

  List<ImageCycleModel> imageUrlList;
  int i, j;
  private SwipeRefreshLayout srf_swipe;

  /**
   * 装填图片数据
   */
  public void setImageResources(List<ImageCycleModel> imageUrlList,
                                ImageCycleViewListener imageCycleViewListener,
                                SwipeRefreshLayout srf_swipe) {
    // Can be called again with new data. The old dots are removed first so the dots do not pile
    // up.
    this.srf_swipe = srf_swipe;
    L.i("进来了" + imageUrlList.size());
    this.imageUrlList = imageUrlList;
    mGroup.removeAllViews();
    // 图片广告数量
    final int imageCount = imageUrlList.size();
    mImageViews = new ImageView[imageCount];
    for (int i = 0; i < imageCount; i++) {
      mImageView = new ImageView(mContext);
      // Each dot is a 7 dp square. Its left margin of 10 is in raw pixels.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        DensityUtils.dp2px(mContext, 7f), DensityUtils.dp2px(mContext, 7f));
      layoutParams.leftMargin = 10;
      mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      mImageView.setLayoutParams(layoutParams);
      mImageViews[i] = mImageView;
      // The first dot starts white to match the start page, which maps to image 0.
      if (i == 0) {
        mImageViews[i].setBackgroundResource(R.drawable.dot_white);
      } else {
        mImageViews[i].setBackgroundResource(R.drawable.dot_break);
      }

      mGroup.addView(mImageViews[i]);
    }

    // 设置Adapter
    mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList,
      imageCycleViewListener);
    mAdvPager.setAdapter(mAdvAdapter);

    // Starts on the first multiple of the image count at or above 100, so position % size is 0 and
    // there is room to swipe backwards. With 3 images the start page is 102. No images, no pages.
    for (int j = 100; imageCount > 0 && j < Integer.MAX_VALUE; j++) {
      if (j % imageUrlList.size() == 0) {
        mAdvPager.setCurrentItem(j); // 设置开始的位置，设置为从第一项开始
        break;
      }
    }

    // With no images, mImageViews is an empty array, so the scheduled task still runs; getCount is
    // 0, so the pager has no pages to move to.
    startImageTimerTask();
  }

  /**
   * 开始轮播
   */
  public void startImageCycle() {
    // Public wrapper that restarts the auto-advance, for example when the banner becomes visible
    // again.
    startImageTimerTask();
  }

  /**
   * 暂停轮播
   */
  public void pushImageCycle() {
    // Public wrapper that cancels the pending advance.
    stopImageTimerTask();
  }

  /**
   * 自动播放任务
   */
  private Runnable mImageTimerTask = new Runnable() {

    @Override
    public void run() {
      // Moves one page forward. isStop is set by every start, so run does not repost itself; the
      // next advance is scheduled when the pager reports an idle scroll state and
      // startImageTimerTask runs again.
      if (mImageViews != null) {
        // 切换到下一张图片
        mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
        // 未停止时延迟3秒继续切换
        if (!isStop) {
          mHandler.postDelayed(mImageTimerTask, TIME_INTERVAL);
        }
      }

    }
  };

  /**
   * Set to true by stopImageTimerTask and never cleared in this class.
   */
  private boolean isStop;

  /**
   * 开始轮播图切换
   */
  private void startImageTimerTask() {
    // 准备开始自动播放
    stopImageTimerTask();
    // Removing any pending task first keeps at most one advance queued, whatever the number of
    // start calls.
    mHandler.postDelayed(mImageTimerTask, TIME_INTERVAL);
  }

  /**
   * 停止轮播图切换
   */
  private void stopImageTimerTask() {
    // 停止滚动
    isStop = true;
    mHandler.removeCallbacks(mImageTimerTask);
  }

  /**
   * 图片轮播适配器
   *
   *
   */
  private class ImageCycleAdapter extends PagerAdapter {

    /**
     * 图片视图缓存列表
     */
    private ArrayList<SmartImageView> mImageViewCacheList;

    /**
     * 图片资源列表
     */
    private List<ImageCycleModel> mAdList = new ArrayList<ImageCycleModel>();

    /**
     * 广告图片点击监听器
     */
    private ImageCycleViewListener mImageCycleViewListener;

    private Context mContext;

    public ImageCycleAdapter(Context context,
                             List<ImageCycleModel> adList, ImageCycleViewListener imageCycleViewListener) {
      mContext = context;
      mAdList = adList;
      mImageCycleViewListener = imageCycleViewListener;
      // Views removed by destroyItem wait here and are reused by instantiateItem before any new
      // view is created.
      mImageViewCacheList = new ArrayList<SmartImageView>();
    }

    @Override
    public int getCount() {
      // The page count is practically endless, or 0 without images. Positions wrap onto the
      // images with % in instantiateItem.
      return mAdList.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
      // instantiateItem returns the page view itself, so identity is the right match.
      return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // 没有数据时直接返回容器
      if (mAdList.size() <= 0) {
        // With no images getCount is 0, so the pager should not ask for a page. This branch just
        // returns the container.
        return container;
      }
      String imageUrl = mAdList.get(position % mAdList.size()).getImage();
      SmartImageView view;
      // The click listener is attached only when a view is first created. Reused views keep it,
      // and the tag refreshed below makes clicks report the current image's model.
      if (mImageViewCacheList.isEmpty()) {
        view = new SmartImageView(mContext);
        view.setLayoutParams(new LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {

            mImageCycleViewListener.onImageClick(
              (ImageCycleModel) v.getTag(), v);

          }
        });

      } else {
        view = mImageViewCacheList.remove(0);
      }
      // For example, position 104 with 3 images tags the view with image 2.
      view.setTag(mAdList.get(position % mAdList.size()));

      container.addView(view);

      view.setImageUrl(imageUrl);

      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      SmartImageView view = (SmartImageView) object;
      // mAdvPager is the container passed in, so this detaches the page view before it goes back
      // into the cache.
      mAdvPager.removeView(view);
      mImageViewCacheList.add(view);
    }

  }

  /**
   * 清除指示点
   */

  public void clear() {
    // Only the dots are removed. The adapter and the pending timer are left as they are.
    mGroup.removeAllViews();
  }

  /**
   * 页面切换监听
   */

  private final class GuidePageChangeListener implements
    ViewPager.OnPageChangeListener {

    /**
     * An idle state after a swipe or an automatic advance restarts the timer, and this keeps the
     * automatic cycling going.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
      // state为0表示停止滑动，重新开始轮播
      if (state == ViewPager.SCROLL_STATE_IDLE)
        startImageTimerTask();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
      // mImageViews has one entry per image, so index 104 with 3 images selects dot and caption 2.
      // The caption comes from the same position in imageUrlList.
      int imageIndex = index % mImageViews.length;
      mImageViews[imageIndex].setBackgroundResource(R.drawable.dot_white);

      tv_ad_cycle_text.setText(imageUrlList.get(imageIndex).getContent());

      for (int j = 0; j < mImageViews.length; j++) {
        if (!(imageIndex == j)) {
          mImageViews[j].setBackgroundResource(R.drawable.dot_break);
        }

      }
    }

  }

}
