package com.sytetor.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class L {
	private static final String TAG = "WZH";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	/** Logs a JSON object indented, other text as it is. */
	public static void j(String json) {
		try {
			json = new JSONObject(json).toString(2);
		} catch (JSONException e) {
		}
		Log.i(TAG, json);
	}
}
