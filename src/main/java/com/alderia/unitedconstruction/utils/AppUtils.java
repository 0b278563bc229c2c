package com.alderia.unitedconstruction.utils;

import android.content.Context;

import com.sytetor.utils.T;

public class AppUtils {
	/**
	 * 是否已登录（Contants.user在登录时设置）；未登录时提示并进入登录（同HttpTask中1005的处理）
	 */
	public static boolean isLogin(Context context) {
		if (Contants.user != null) {
			return true;
		}
		T.showShort(context, "请先登录");
		GAcitvity.goRoleChoice(context, false);
		return false;
	}
}
