/*
 * Static time and number helpers; each call makes its own SimpleDateFormat, so no formatter state
 * is shared between calls or threads.
 */
package com.alderia.unitedconstruction.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数字与时间工具
 */
public class Arith {
	/** 当前时间毫秒数 */
	public static long getInTime() {
		return System.currentTimeMillis();
	}

	/** 毫秒数按pattern格式化 */
	public static String getLongToString(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** 按pattern解析时间文本，返回毫秒数，解析失败返回0 */
	public static long getStringToDate(String time, String pattern) {
		try {
			// Parsing is lenient by default, so month 13 rolls into the next year rather than
			// failing; 0 on failure equals the epoch.
			return new SimpleDateFormat(pattern).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 时间文本从fromPattern转为toPattern，解析失败原样返回 */
	public static String getStringToString(String time, String fromPattern, String toPattern) {
		try {
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	/** 精确乘法 */
	public static double mul(double v1, double v2) {
		// Going through Double.toString multiplies short decimal forms, so mul(0.1, 3) gives 0.3,
		// not 0.30000000000000004.
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
