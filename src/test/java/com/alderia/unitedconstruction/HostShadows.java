package com.alderia.unitedconstruction;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host runs the tab screens (TabActivity, ActivityGroup) as a phone does. Robolectric's defaults hand out a
 * detached TabHost and cannot start embedded activities; these shadows let the framework's own TabHost run and start
 * each tab's activity as a child of its group, its window's views shown inside the tab content.
 */
public final class HostShadows {
	private HostShadows() {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class HostLocalActivityManager {
		private Activity parent;
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		private String currentId;

		@Implementation
		protected void __constructor__(Activity parent, boolean singleMode) {
			this.parent = parent;
		}

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> c = started.get(id);
			ActivityController<? extends Activity> shown = currentId == null ? null : started.get(currentId);
			if (shown != null && shown != c) shown.pause();
			if (c == null) {
				try {
					Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					c = Robolectric.buildActivity(cls, intent);
				} catch (ClassNotFoundException ex) {
					throw new IllegalStateException(ex);
				}
				ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
				c.create().start().postCreate(null).resume();
				started.put(id, c);
			} else if (shown != c) {
				c.resume();
			}
			currentId = id;
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = started.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			if (currentId != null) started.get(currentId).resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (currentId != null) started.get(currentId).pause();
		}

		@Implementation
		protected void dispatchStop() {
			if (currentId != null) started.get(currentId).stop();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : started.values()) c.destroy();
			started.clear();
			currentId = null;
		}
	}

	/**
	 * The host has no media provider, which the framework asks when an app hands a file: URI to the camera
	 * (Intent.maybeConvertFileToContentUri); the scan answers with the file's own URI, where the camera writes.
	 */
	@Implements(MediaStore.class)
	public static class HostMediaStore {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}
}
