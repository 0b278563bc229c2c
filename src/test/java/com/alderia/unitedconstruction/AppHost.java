package com.alderia.unitedconstruction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alderia.unitedconstruction.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

	/** Launches the app at SplashActivity and lets the splash delay pass. */
	public static AppHost launch() {
		backend();
		AppHost host = new AppHost();
		host.stack.push(new Entry(Robolectric.buildActivity(SplashActivity.class).setup(), null, -1));
		host.pass(2100);
		return host;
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
				startActivity(top, next.intent, next.requestCode);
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
			if (!stack.isEmpty()) stack.peek().controller.pause().stop();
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
		if (wasTop) e.controller.pause().stop();
		e.controller.destroy();
		if (wasTop && !stack.isEmpty()) stack.peek().controller.restart().resume();
	}

	/** Waits (the network answers on other threads) until the condition holds. */
	public boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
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

	public void click(int id) {
		View v = current().findViewById(id);
		if (v == null) throw new AssertionError("no view " + id + " on " + current());
		v.performClick();
		settle();
	}

	public void type(int id, String text) {
		((EditText) current().findViewById(id)).setText(text);
	}

	/** The texts that a person sees on the activity's window. */
	public static List<String> visibleTexts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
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
}
