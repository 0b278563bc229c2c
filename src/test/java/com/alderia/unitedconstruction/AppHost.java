package com.alderia.unitedconstruction;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alderia.unitedconstruction.activity.SplashActivity;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Backend;

/**
 * The host's part of a run, as a phone's system does it: starts the backend replacement and points the app at it,
 * launches SplashActivity, runs the main looper, starts the activities that the app asks for, finishes and destroys
 * those that finish and hands results back. What a person does (taps, typing) is done on the app's own views.
 */
public final class AppHost {
	private static Backend backend;

	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		final int requestCode;
		boolean stopped;

		Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	private final Deque<Entry> stack = new ArrayDeque<>();

	/** The backend replacement, started once for the whole run; the app's address setting points at it. */
	public static synchronized Backend backend() {
		if (backend == null) {
			backend = Backend.start(0);
			System.setProperty("unitedconstruction.base.url", backend.baseUrl());
		}
		return backend;
	}

	/** The device's position, as the phone's location service would report it, with the permission granted. */
	public static void locateAt(double lat, double lng) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** A form posted straight to the backend, as the server's side of a test; the reply's text. */
	public static String post(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The server's side of a test: the backend replacement's data (its tables by name), changed while it answers nothing. */
	public static void onServer(Consumer<JSONObject> change) {
		Object api = ReflectionHelpers.getField(backend(), "api");
		synchronized (api) {
			change.accept(ReflectionHelpers.getField(api, "db"));
		}
	}

	/** Static state that a new process of the app starts with (taken before the first launch). */
	private static final Map<Field, Object> FRESH = new HashMap<>();

	/** A start is a new process on a phone: the app's static state is as the classes first made it. */
	private static void freshProcess() throws IllegalAccessException {
		if (FRESH.isEmpty()) {
			for (Class<?> c : new Class<?>[] {Contants.class, FastClick.class}) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
					f.setAccessible(true);
					Object v = f.get(null);
					FRESH.put(f, v instanceof List ? new ArrayList<>((List<?>) v) : v);
				}
			}
		}
		for (Map.Entry<Field, Object> e : FRESH.entrySet()) {
			Object v = e.getValue();
			e.getKey().set(null, v instanceof List ? new ArrayList<>((List<?>) v) : v);
		}
	}

	/**
	 * The app's previous run ends as a process does: the replies it still had under way reach it (with its state),
	 * not the new run, and the screens they would open are not started; should the old run crash on them, that was
	 * its process, not this one.
	 */
	private static void endPreviousRun() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			runOldReplies();
			boolean idle = true;
			for (Class<?> c : new Class<?>[] {com.lidroid.xutils.HttpUtils.class, com.sytetor.utils.MyHttpUtils.class}) {
				com.squareup.okhttp.Dispatcher d = ((com.squareup.okhttp.OkHttpClient)
						ReflectionHelpers.getStaticField(c, "client")).getDispatcher();
				idle &= d.getRunningCallCount() == 0 && d.getQueuedCallCount() == 0;
			}
			if (idle) break;
			Thread.sleep(20);
		}
		runOldReplies();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	private static void runOldReplies() {
		for (int i = 0; i < 100; i++) {
			try {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			} catch (RuntimeException crashOfTheOldRun) {
				// the next task goes on
			}
		}
	}

	/** Launches the app at SplashActivity and lets the splash delay pass. */
	public static AppHost launch() {
		backend();
		try {
			endPreviousRun();
			freshProcess();
		} catch (IllegalAccessException | InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
		AppHost host = new AppHost();
		host.stack.push(new Entry(Robolectric.buildActivity(SplashActivity.class).setup(), null, -1));
		host.pass(2100);
		return host;
	}

	/** Launches the app and goes past the guide (as on any start after the first) to the role choice. */
	public static AppHost toRoleChoice() {
		AppHost host = launch();
		for (int page = 0; page < 3 && host.current() instanceof com.alderia.unitedconstruction.activity.GuideActivity; page++) {
			host.click(R.id.bt_guide_one);
		}
		host.waitForActivity(com.alderia.unitedconstruction.activity.RoleChoiceActivity.class);
		return host;
	}

	/** The role rows of RoleChoiceActivity: 1 user, 2 franchisee, 3 driver, 4 monitor. */
	public static final int[] ROLE_ROWS = {0, R.id.ll_login_type_user, R.id.ll_login_type_administrator,
			R.id.ll_login_type_handlers, R.id.ll_login_type_monitors};

	/** START, then the role's row and "next", then the login form filled and sent. */
	public static AppHost login(int role, String name, String password) {
		AppHost host = toRoleChoice();
		host.click(ROLE_ROWS[role]);
		host.click(R.id.bt_login_type_next);
		host.waitForActivity(com.alderia.unitedconstruction.activity.LoginActivity.class);
		host.type(R.id.et_login_phone, name);
		host.type(R.id.et_login_password, password);
		host.click(R.id.bt_login_determine);
		return host;
	}

	/** The seeded account of each role (backend seed), logged in. */
	public static AppHost loginAs(int role) {
		return login(role, "1380000000" + role, "123456");
	}

	public Activity current() {
		settle();
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/** Lets time pass on the main looper, as the device's clock would. */
	public void pass(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		settle();
	}

	/** Runs what is due on the main looper, starting and finishing activities as the system would. */
	public void settle() {
		for (int round = 0; round < 100; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = false;
			Activity top = stack.isEmpty() ? null : stack.peek().controller.get();
			ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
			if (next != null) {
				// a tab's activity starts through its group; its result goes back to it (ActivityGroup.dispatchActivityResult)
				Activity tab = top instanceof ActivityGroup ? ((ActivityGroup) top).getCurrentActivity() : null;
				startActivity(tab != null ? tab : top, next.intent, next.requestCode);
				changed = true;
			}
			for (Entry e : new ArrayList<>(stack)) {
				if (e.controller.get().isFinishing()) {
					finish(e);
					changed = true;
				}
			}
			if (!changed) return;
		}
	}

	private void startActivity(Activity caller, Intent intent, int requestCode) {
		if (intent.getComponent() == null) return; // an outside app (dialer, camera, installer): recorded, not run
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty() && !stack.peek().stopped) {
				stack.peek().controller.pause().stop();
				stack.peek().stopped = true;
			}
			stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, requestCode));
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException("no such activity: " + intent.getComponent(), ex);
		}
	}

	private void finish(Entry e) {
		boolean wasTop = stack.peek() == e;
		stack.remove(e);
		ShadowActivity shadow = shadowOf(e.controller.get());
		if (e.caller != null && e.requestCode >= 0 && !e.caller.isFinishing()) {
			shadowOf(e.caller).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (!e.stopped) e.controller.pause().stop();
		e.controller.destroy();
		// the system resumes the activity below, unless it is finishing too
		Entry below = stack.peek();
		if (wasTop && below != null && below.stopped && !below.controller.get().isFinishing()) {
			below.controller.restart().resume();
			below.stopped = false;
		}
	}

	/** Waits (the network answers on other threads) until the condition holds. */
	public boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			settle();
			if (condition.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Waits until the shown activity is of the given class, and returns it. */
	public <T extends Activity> T waitForActivity(Class<T> cls) {
		waitFor(() -> cls.isInstance(current()));
		Activity a = current();
		if (!cls.isInstance(a)) throw new AssertionError("expected " + cls.getSimpleName() + " but " + a + " is shown");
		return cls.cast(a);
	}

	/** The view with this id that a person sees: on the dialogs shown, the latest first, else on the activity's window. */
	public View view(int id) {
		Activity a = current();
		View v = null;
		List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0 && v == null; i--) {
			if (dialogs.get(i).isShowing()) v = shown(dialogs.get(i).getWindow().getDecorView(), id);
		}
		if (v == null) v = shown(a.getWindow().getDecorView(), id);
		if (v == null) v = a.findViewById(id);
		if (v == null) throw new AssertionError("no view " + a.getResources().getResourceName(id) + " on " + a);
		return v;
	}

	private static View shown(View root, int id) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root.getId() == id) return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = shown(g.getChildAt(i), id);
				if (v != null) return v;
			}
		}
		return null;
	}

	/**
	 * A person's pause: the app ignores a tap that comes within 1.5 s of real time after one it took
	 * (FastClick, read off the wall clock), so a person who taps again waits that long.
	 */
	public static void personPause() {
		try {
			Field f = FastClick.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			long wait = f.getLong(null) + 1600 - System.currentTimeMillis();
			if (wait > 0) Thread.sleep(wait);
		} catch (ReflectiveOperationException | InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public void click(int id) {
		personPause();
		view(id).performClick();
		settle();
	}

	public void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	public String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The texts that a person sees on the activity's window. */
	public static List<String> visibleTexts(Activity a) {
		return visibleTexts(a.getWindow().getDecorView());
	}

	/** The texts that a person sees in the view, its own and those of the views in it. */
	public static List<String> visibleTexts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	/** The progress dialogs shown so far, in their order, that carry this message. */
	public static List<ProgressDialog> progressDialogs(String message) {
		List<ProgressDialog> out = new ArrayList<>();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && visibleTexts(d.getWindow().getDecorView()).contains(message)) out.add((ProgressDialog) d);
		}
		return out;
	}
}
