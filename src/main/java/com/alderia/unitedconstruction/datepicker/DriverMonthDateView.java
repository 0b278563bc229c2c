package com.alderia.unitedconstruction.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import com.alderia.unitedconstruction.model.SchedulingModel;

import java.util.List;

/**
 * The driver's schedule: the month grid with the days of each shift marked in green.
 */
public class DriverMonthDateView extends MonthDateView {

    public DriverMonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkColor = 0xFF43A047;
    }

    public void setConditionsForRent(List<SchedulingModel> list) {
        clearMarks();
        for (SchedulingModel m : list) {
            markDays(m.getStartTime(), m.getEndTime());
        }
        invalidate();
    }
}
