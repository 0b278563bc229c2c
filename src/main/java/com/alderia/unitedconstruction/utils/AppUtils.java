/*
 * Static login helper; its answer changes whenever the static Contants.user is reassigned.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;

public class AppUtils {
	/**
	 * 是否已登录（Contants.user在登录时设置，游客为null）
	 */
	public static boolean isLogin(Context context) {
		return Contants.user != null;
	}
}
