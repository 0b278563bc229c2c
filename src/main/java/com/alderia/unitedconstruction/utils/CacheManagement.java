/*
 * Wraps DataCleanManager to read the cache size as text and to clear the cache, treating a
 * reported "0K" as empty and printing, rather than rethrowing, any exception from the size query.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;

public class CacheManagement {

	public static String getCacheSize(Context mContext) {
		String totalCacheSize ="0";
		DataCleanManager mDataCleanManager = new DataCleanManager();
		try {
			totalCacheSize = mDataCleanManager.getTotalCacheSize(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A "0K" reading is returned as "0", the same value a failed query leaves behind.
		if(totalCacheSize.equals("0K")){
			totalCacheSize="0";
		}
		
		return totalCacheSize;
	}

	public static boolean ClearCache(Context mContext) {
		String totalCacheSize ="0";
		DataCleanManager mDataCleanManager = new DataCleanManager();
		mDataCleanManager.clearAllCache(mContext);
		try {
			 totalCacheSize = mDataCleanManager.getTotalCacheSize(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalCacheSize.equals("0K");
	}

}
