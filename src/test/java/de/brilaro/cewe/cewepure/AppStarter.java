/*
 * Starts ActivityCewePure through Robolectric and waits for its user interface states, and dumps a
 * view tree as text for inspecting layouts. waitFor is the single polling loop; the other waits
 * and the tests' own helpers build on it.
 */
package de.brilaro.cewe.cewepure;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.cewe.applib.core.ui.task.appsetup.UIS_Wait;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

// Starts the app as the launcher does and runs the main looper while the app works.
public final class AppStarter {
	private AppStarter() {
	}

	/**
	 * Builds the activity and runs it through setup (create, start, resume), returning the live
	 * instance.
	 */
	public static ActivityCewePure start() {
		return Robolectric.buildActivity(ActivityCewePure.class).setup().get();
	}

	// Runs the main looper until the shown state passes the test or the time is up; returns the shown state.
	public static AbsUserInterfaceState waitFor(ActivityCewePure activity, Predicate<AbsUserInterfaceState> test, long timeoutMs) {
		// The deadline is in real time; each round idles the main looper for 20 ms of its clock,
		// then sleeps 10 ms of real time so background threads can progress.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			AbsUserInterfaceState s = activity.getUIHost().getCurrent();
			// A passing state returns at once; on timeout the current state returns as it is, even
			// null or failing, so callers must check it.
			if (s != null && test.test(s) || System.currentTimeMillis() > end) {
				return s;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return s;
			}
		}
	}

	public static AbsUserInterfaceState waitForScreen(ActivityCewePure activity, long timeoutMs) {
		// Passes as soon as anything but the waiting state UIS_Wait is shown.
		return waitFor(activity, s -> !(s instanceof UIS_Wait), timeoutMs);
	}

	public static <S extends AbsUserInterfaceState> S waitFor(ActivityCewePure activity, Class<S> screen, long timeoutMs) {
		AbsUserInterfaceState s = waitFor(activity, screen::isInstance, timeoutMs);
		// Yields null on timeout rather than a state of another type.
		return screen.isInstance(s) ? screen.cast(s) : null;
	}

	// One line per shown view: class, position in the window and size, text.
	public static String viewTree(View root) {
		StringBuilder sb = new StringBuilder();
		append(sb, root, "");
		return sb.toString();
	}

	private static void append(StringBuilder sb, View v, String indent) {
		// A GONE view is left out together with all its children; INVISIBLE views are still
		// listed.
		if (v.getVisibility() == View.GONE) {
			return;
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		sb.append(indent).append(v.getClass().getName()).append(" [").append(at[0]).append(',').append(at[1])
				.append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				append(sb, ((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
