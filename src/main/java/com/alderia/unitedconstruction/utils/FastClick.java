/*
 * Two click throttles share one rule: a call returns true and records its time only if 1500 ms
 * (general) or 3000 ms (pay) have passed since the last true call.
 */
package com.alderia.unitedconstruction.utils;

/**
 * 
 * 快速点击
 */
public class FastClick {
	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// For example, after a true result at 10000 ms, a call at 11000 returns false and one at
		// 11500 returns true.
		if (time - lastClickTime < 1500) {
			return false;
		}
		lastClickTime = time;
		return true;
	}
	
	private static long lastPayClickTime;

	public synchronized static boolean isFastPayClick() {
		long time = System.currentTimeMillis();
		if (time - lastPayClickTime < 3000) {
			return false;
		}
		lastPayClickTime = time;
		return true;
	}
}
