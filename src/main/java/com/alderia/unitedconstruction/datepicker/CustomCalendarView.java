package com.alderia.unitedconstruction.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Date picker month grid: the selected year, month (zero-based) and day are read back by the caller.
 */
public class CustomCalendarView extends MonthDateView {

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDate(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        refresh();
    }

    /** Cell size from the size the caller gives the view before it is laid out. */
    public void setSize(int width, int height) {
        setCellSize(width, height);
        invalidate();
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }
}
