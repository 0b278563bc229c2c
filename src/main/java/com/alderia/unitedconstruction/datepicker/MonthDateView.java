/*
 * Calendar view that draws the selected month itself on a 7x7 grid. Row 0 holds the weekday names.
 * Day d sits at cell offset+d-1 counted from row 1, where offset is the weekday of the 1st minus
 * one. A touch maps a cell back to a day. The arrow methods and setters change the month through
 * showMonth, which clamps the day and calls refresh to update the optional date and weekday views
 * and redraw. Marked days are stored as year*10000+month*100+day keys filled by markDays, and
 * subclasses reuse these marks and the selection fields.
 */
package com.alderia.unitedconstruction.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alderia.unitedconstruction.model.StaticModel;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Month grid drawn on a canvas: a weekday row and up to six week rows. Marked days (here: days not
 * rentable) get a filled circle, today a blue one, the selected day a ring, days in
 * daysHasThingList a dot. Months are zero-based.
 */
public class MonthDateView extends View {
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int BLUE = 0xFF1E88E5, DARK = 0xFF333333, GRAY = 0xFF9E9E9E, WHITE = 0xFFFFFFFF;

    /**
     * Selected date with a zero-based month; showMonth keeps mSelDay within the shown month.
     */
    protected int mSelYear, mSelMonth, mSelDay;
    protected int mMarkColor = 0xFFE53935;
    /**
     * Today's date as it was when the view was built; it does not advance past midnight.
     */
    private final int mCurYear, mCurMonth, mCurDay;
    private int mColumnSize, mRowSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<Integer> mMarkedDays = new HashSet<Integer>();
    private List<Integer> daysHasThingList;
    private TextView tvDate, tvWeek;
    private DateClick dateClick;

    public interface DateClick {
        void onClickOnDate();
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        Calendar c = Calendar.getInstance();
        mCurYear = mSelYear = c.get(Calendar.YEAR);
        mCurMonth = mSelMonth = c.get(Calendar.MONTH);
        mCurDay = mSelDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setCellSize(w, h);
    }

    /**
     * Both sizes are divided by 7: seven columns, and seven rows for one header plus up to six
     * weeks. For example, 700x560 gives cells of 100x80.
     */
    protected void setCellSize(int width, int height) {
        mColumnSize = width / 7;
        mRowSize = height / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ascent is negative, so subtracting half of ascent+descent centres the text vertically on
        // the cell centre.
        float textOffset = (mPaint.ascent() + mPaint.descent()) / 2;
        float radius = Math.min(mColumnSize, mRowSize) * 0.4f;
        mPaint.setColor(GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKS[i], mColumnSize * (i + 0.5f), mRowSize * 0.5f - textOffset, mPaint);
        }
        // Example: if the 1st is a Wednesday (4), offset is 3, so day 1 sits in column 3 of row 1
        // and day 5 in column 0 of row 2.
        int offset = DateUtils.getFirstDayWeek(mSelYear, mSelMonth) - 1;
        int monthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
        for (int day = 1; day <= monthDays; day++) {
            float cx = mColumnSize * ((offset + day - 1) % 7 + 0.5f);
            float cy = mRowSize * ((offset + day - 1) / 7 + 1.5f);
            // A mark takes priority over today; 0 means no filled circle is drawn.
            int fill = 0;
            if (mMarkedDays.contains(key(mSelYear, mSelMonth, day))) {
                fill = mMarkColor;
            } else if (mSelYear == mCurYear && mSelMonth == mCurMonth && day == mCurDay) {
                fill = BLUE;
            }
            if (fill != 0) {
                mPaint.setColor(fill);
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
            // The ring is drawn over any fill. The style goes back to FILL so the later text and
            // dots are solid.
            if (day == mSelDay) {
                mPaint.setColor(DARK);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(radius / 8);
                canvas.drawCircle(cx, cy, radius, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
            }
            mPaint.setColor(fill != 0 ? WHITE : DARK);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, mPaint);
            // The list holds bare day numbers, so the same days get a dot whatever month is shown.
            if (daysHasThingList != null && daysHasThingList.contains(day)) {
                mPaint.setColor(fill != 0 ? WHITE : BLUE);
                canvas.drawCircle(cx, cy + radius * 0.7f, radius / 8, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger selects, and only once the cell sizes are known, which avoids
        // dividing by zero.
        if (event.getAction() == MotionEvent.ACTION_UP && mColumnSize > 0 && mRowSize > 0) {
            int col = (int) (event.getX() / mColumnSize);
            int row = (int) (event.getY() / mRowSize);
            // Inverse of the onDraw layout: (row-1)*7 + col + 1 - offset. Example: with the 1st on
            // day 4, row 2 column 0 gives 7 + 0 + 2 - 4 = 5.
            int day = (row - 1) * 7 + col + 2 - DateUtils.getFirstDayWeek(mSelYear, mSelMonth);
            // The header row and the blank cells before day 1 or after the last day are ignored,
            // but the event is still consumed.
            if (row >= 1 && col < 7 && day >= 1 && day <= DateUtils.getMonthDays(mSelYear, mSelMonth)) {
                mSelDay = day;
                refresh();
                if (dateClick != null) {
                    dateClick.onClickOnDate();
                }
            }
        }
        return true;
    }

    /** Redraws and writes "yyyy年M月" and the selected day's weekday into the text views. */
    protected void refresh() {
        // tvWeek is read only when tvDate is set; setTextView always sets both.
        if (tvDate != null) {
            tvDate.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
            // Weekday index is (first weekday + day - 2) mod 7. With the 1st on Wednesday (4) and
            // day 5, (4+5-2)%7 = 0, which is Sunday and matches column 0 in onDraw.
            tvWeek.setText("星期" + WEEKS[(DateUtils.getFirstDayWeek(mSelYear, mSelMonth) + mSelDay - 2) % 7]);
        }
        invalidate();
    }

    private void showMonth(int year, int month) {
        mSelYear = year;
        mSelMonth = month;
        // Keeps the day number across months but clamps it, so 31 becomes 28 or 29 when moving
        // into February.
        mSelDay = Math.min(mSelDay, DateUtils.getMonthDays(year, month));
        refresh();
    }

    public void onLeftClick() {
        // Going back from January (0) wraps to December (11) of the year before.
        if (mSelMonth == 0) {
            showMonth(mSelYear - 1, 11);
        } else {
            showMonth(mSelYear, mSelMonth - 1);
        }
    }

    public void onRightClick() {
        if (mSelMonth == 11) {
            showMonth(mSelYear + 1, 0);
        } else {
            showMonth(mSelYear, mSelMonth + 1);
        }
    }

    public void setDate(int year, int month) {
        showMonth(year, month);
    }

    public void setTodayToView() {
        // The day is set first so the clamp in showMonth works on today's day.
        mSelDay = mCurDay;
        showMonth(mCurYear, mCurMonth);
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public void setTextView(TextView tvDate, TextView tvWeek) {
        this.tvDate = tvDate;
        this.tvWeek = tvWeek;
        refresh();
    }

    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        this.daysHasThingList = daysHasThingList;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    /**
     * Marks the days of every rent period in the list as not rentable. The list already belongs
     * to the equipment (getMachineRentList is asked with its id); it is null until that reply came.
     */
    public void setConditionsForRent(List<StaticModel> list, String equipmentId) {
        // Old marks are cleared first, so each call shows only the given list; a null list leaves
        // no marks.
        clearMarks();
        if (list != null) {
            for (StaticModel m : list) {
                markDays(m.getStartTime(), m.getEndTime());
            }
        }
        invalidate();
    }

    /** Marks each day from start to end ("yyyy-MM-dd..." strings); a null end marks start only. */
    protected void markDays(String start, String end) {
        if (start == null) {
            return;
        }
        Calendar c = toDay(start);
        // If end falls before start, the loop runs zero times and nothing is marked.
        Calendar last = toDay(end == null ? start : end);
        while (!c.after(last)) {
            mMarkedDays.add(key(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    protected void clearMarks() {
        mMarkedDays.clear();
    }

    private static Calendar toDay(String time) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Reads fixed positions 0-4, 5-7 and 8-10, so a month field of "03" becomes index 2. A
        // shorter string or a non-digit in those places throws.
        c.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1,
                Integer.parseInt(time.substring(8, 10)));
        return c;
    }

    private static int key(int year, int month, int day) {
        // Month and day are both under 100, so each date gets its own key; year Y, month index 2,
        // day 5 gives Y*10000 + 205.
        return year * 10000 + month * 100 + day;
    }
}
