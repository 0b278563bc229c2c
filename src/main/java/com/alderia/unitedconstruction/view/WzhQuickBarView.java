/*
 * Draws 26 letters in equal-height rows and maps touch Y to a row index, reporting only when the
 * row changes. current keeps the last reported row and is reset on release, so pressing the same
 * letter again fires.
 */
package com.alderia.unitedconstruction.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧A-Z快速索引条，按下或滑动到某个字母时回调setQuick
 */
public class WzhQuickBarView extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnQuickListener onQuickListener;
	/**
	 * -1 means no letter is active.
	 */
	private int current = -1;

	public WzhQuickBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setOnQuickListener(OnQuickListener onQuickListener) {
		this.onQuickListener = onQuickListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			// ascent is negative, so subtracting half of ascent plus descent moves the baseline to
			// the cell's vertical middle.
			float y = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Example: height 520 gives 20 px cells; y 45 gives 45/520*26 = 2.25, truncated to 2,
			// letter C. Truncation toward zero maps slightly negative y to 0.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			if (index >= 0 && index < LETTERS.length && index != current) {
				current = index;
				if (onQuickListener != null) {
					onQuickListener.setQuick(LETTERS[index]);
				}
			}
			break;
		default:
			current = -1;
			break;
		}
		// Returns true so the view keeps receiving MOVE and UP after DOWN.
		return true;
	}

	public interface OnQuickListener {
		void setQuick(String word);
	}
}
