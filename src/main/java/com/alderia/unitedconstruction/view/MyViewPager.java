/*
 * ViewPager that reports touch start and end to an optional SildI before normal dispatch.
 */
package com.alderia.unitedconstruction.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拖动时通过SildI通知外层（如下拉刷新）让出手势：按下为true，抬起或取消为false
 */
public class MyViewPager extends ViewPager {
	private SildI sildI;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSildI(SildI sildI) {
		this.sildI = sildI;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reported before super.dispatchTouchEvent, so the outer view hears first; ACTION_MOVE
		// sends nothing.
		if (sildI != null) {
			// getActionMasked strips the pointer index, so multi-touch events still match;
			// ACTION_POINTER_UP is not a release.
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				sildI.sild(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				sildI.sild(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface SildI {
		void sild(boolean isSild);
	}
}
