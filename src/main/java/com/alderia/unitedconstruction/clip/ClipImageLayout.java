/*
 * Crop view that hosts an ImageView drawn through one shared Matrix. setBitmap and onSizeChanged
 * fit the bitmap so it covers a square frame, as wide as the view minus padding and centred
 * vertically. Dragging translates by the averaged pointer movement and pinching scales through the
 * ScaleGestureDetector; both post onto the same matrix. dispatchDraw dims everything around the
 * frame, and clip() renders the ImageView off-screen and cuts out that square. dispatchDraw and
 * clip() compute the frame the same way, so they must change together.
 */
package com.alderia.unitedconstruction.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image that can be dragged and pinch-zoomed under a square frame; clip() returns what lies
 * inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {
    private final ImageView mImageView;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPadding;
    private Bitmap mBitmap;
    private float mLastX, mLastY;
    private int mLastPointerCount;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp of padding on each side; at density 3 this is 60 pixels.
        mPadding = (int) (20 * getResources().getDisplayMetrics().density);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling around the pinch focus keeps the point between the fingers in place. No
                // minimum or maximum scale is applied.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                mImageView.setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
        // Before layout the width is 0, so fitting waits for onSizeChanged.
        if (getWidth() > 0) {
            fitToFrame();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap != null) {
            fitToFrame();
        }
    }

    /** Scales the image to cover the frame and centres it. */
    private void fitToFrame() {
        int frame = getWidth() - 2 * mPadding;
        // Taking the larger ratio makes the shorter side fill the frame. Example: a view 1080 wide
        // with padding 60 has a 960 frame. A 1920x1080 bitmap gives max(0.5, 0.889) = 0.889, so it
        // becomes about 1707x960.
        float scale = Math.max((float) frame / mBitmap.getWidth(), (float) frame / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        // Centres the scaled image in the whole view, which is also where the frame is centred.
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2,
                (getHeight() - mBitmap.getHeight() * scale) / 2);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            // Averaging all pointers gives one point, so a two-finger gesture also pans the image.
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // A change in pointer count makes the average jump, so that event only records the new
        // point and does not move the image.
        if (count != mLastPointerCount) {
            mLastPointerCount = count;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            mImageView.setImageMatrix(mMatrix);
        }
        mLastX = x;
        mLastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Resetting the count means the first event of the next gesture never translates.
            mLastPointerCount = 0;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    /** Dims everything outside the frame and draws the frame's border over the image. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Example: w 1080, h 1600 and padding 60 give a 960 frame with top 320 and bottom 1280.
        int top = (h - (w - 2 * mPadding)) / 2, bottom = top + w - 2 * mPadding;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xAA000000);
        // Four rectangles cover the areas above, below, left and right of the frame, leaving the
        // frame itself undimmed.
        canvas.drawRect(0, 0, w, top, mPaint);
        canvas.drawRect(0, bottom, w, h, mPaint);
        canvas.drawRect(0, top, mPadding, bottom, mPaint);
        canvas.drawRect(w - mPadding, top, w, bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawRect(mPadding, top, w - mPadding, bottom, mPaint);
    }

    public Bitmap clip() {
        int frame = getWidth() - 2 * mPadding;
        // Drawing only the ImageView leaves out the dimming overlay. The ARGB_8888 copy takes
        // width*height*4 bytes, about 6.9 MB for 1080x1600.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mImageView.draw(new Canvas(bitmap));
        // Uses the same offsets as dispatchDraw. The view must be laid out and at least as tall as
        // the frame, or createBitmap throws.
        return Bitmap.createBitmap(bitmap, mPadding, (getHeight() - frame) / 2, frame, frame);
    }
}
