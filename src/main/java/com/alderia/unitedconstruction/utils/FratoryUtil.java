/*
 * Static helpers for dates: one cuts the clock part out of a timestamp string and one names a
 * date's weekday in Chinese; a shared string pageSize of "10" sits alongside.
 */
package com.alderia.unitedconstruction.utils;

import java.util.Calendar;
import java.util.Date;

public class FratoryUtil {
	
	public static String pageSize = "10";
	
	public static String getTime(String time){
		// Takes characters 11 to 15, so a value laid out as yyyy-MM-dd HH:mm:ss gives HH:mm.
		// Strings shorter than 16 characters throw StringIndexOutOfBoundsException.
		return time.substring(11,16);
	}
	
	/**
	 * 将时间转换为星期
	 */
	public static String getWeekDay(Date myDate) {
		// The weekday comes from the default time zone and locale calendar. DAY_OF_WEEK values 1
		// to 7 each match a case, so the empty result is returned only for a value outside that
		// range.
		Calendar cal = Calendar.getInstance();
		cal.setTime(myDate);
		int dayForWeek = 0;
		dayForWeek = cal.get(Calendar.DAY_OF_WEEK);
		String weekDay = "";
		switch (dayForWeek) {
		case Calendar.MONDAY:
			weekDay = "星期一";
			break;
		case Calendar.TUESDAY:
			weekDay = "星期二";
			break;
		case Calendar.WEDNESDAY:
			weekDay = "星期三";
			break;
		case Calendar.THURSDAY:
			weekDay = "星期四";
			break;
		case Calendar.FRIDAY:
			weekDay = "星期五";
			break;
		case Calendar.SATURDAY:
			weekDay = "星期六";
			break;
		case Calendar.SUNDAY:
			weekDay = "星期日";
			break;

		default:
			break;
		}
		return weekDay;
	}
}
