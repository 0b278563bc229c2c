package com.alderia.unitedconstruction.datepicker;

import java.util.Calendar;

/**
 * Calendar helpers; month is zero-based as in java.util.Calendar.
 */
public class DateUtils {

    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day: 1 Sunday .. 7 Saturday. */
    public static int getFirstDayWeek(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
