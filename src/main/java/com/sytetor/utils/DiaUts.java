package com.sytetor.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DiaUts {
	/** Shows and returns an indeterminate ProgressDialog; callers only dismiss it. */
	public static ProgressDialog getPd(Context context, String msg, boolean cancelable) {
		return ProgressDialog.show(context, null, msg, true, cancelable);
	}
}
