/*
 * Process-wide singleton stack: addActivity pushes, and activities are finished one at a time or
 * all together.
 */
package com.sytetor.app;

import android.app.Activity;

import java.util.Stack;

/** Stack of the open activities. */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishActivity(Activity activity) {
		// Removes first, then finishes; an activity never added is still finished.
		activities.remove(activity);
		activity.finish();
	}

	public void finishActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** Finishes every activity; the process itself is left running. */
	public void finishActivitiesAndExit() {
		finishActivities();
	}
}
