/*
 * Reads and writes one private SharedPreferences file; putSp uses commit, which blocks the caller
 * until the write finishes.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
	private static final String NAME = "united_construction";

	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putSp(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}
}
