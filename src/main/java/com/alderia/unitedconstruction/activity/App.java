/*
 * Application subclass that, when the process starts, stores the application context in a static
 * field and then initialises the shared image loader with its default configuration and the RongIM
 * kit. A static helper finds the current process name by matching this process's pid against the
 * running processes.
 */
package com.alderia.unitedconstruction.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

public class App extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// getContext() returns null until this line has run in onCreate.
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 当前进程名，找不到时返回null
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}
}
