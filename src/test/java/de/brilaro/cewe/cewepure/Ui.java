/*
 * Finds, taps and animates what is visible in the tests' activity. find walks the view tree
 * depth-first and skips anything hidden or off-screen, so tests only reach views a user could see.
 * click climbs to a view with a click listener, taps it and then runs 300 ms of frames through
 * idle, so each tap's result has settled before the next step. onboard and startScreen chain
 * AppStarter's start with waits to give tests a ready starting point.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_PureOnboarding;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.ViewTransformingInfoButtonLayer;

import java.util.function.Predicate;

// What a user sees and taps, for the tests.
final class Ui {
	static View text(View v, String text) {
		// This matches text that contains the string rather than equals it: "Albums" also matches
		// a label "My Albums".
		return find(v, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text));
	}

	static View find(View v, Predicate<View> test) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		// Children are searched only while v itself fails the test, so an enclosing match wins
		// over inner ones; otherwise the first match in child order is returned.
		for (int i = 0; !test.test(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), test);
			if (f != null) {
				return f;
			}
		}
		return test.test(v) ? v : null;
	}

	// Taps the view, or the row around it that takes taps.
	static void click(ActivityCewePure a, View v) {
		assertNotNull(v);
		// The view or one of its ancestors must have a click listener.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(a, 300);
	}

	// A transforming info button: the screen's own (onboarding's next, the start screen's info icon) or the info page's.
	static void clickButton(ActivityCewePure a, boolean own) {
		View b = find(a.getUIHost(), x -> x instanceof ViewTransformingInfoButtonLayer && own == (x.getParent() == a.getUIHost()));
		click(a, ((ViewGroup) b).getChildAt(0));
	}

	// Runs the app and draws frames as a screen does: pager scrolls and view animations move on drawing.
	// Robolectric keeps stale caches of views that had a layer: they are dropped.
	static void idle(ActivityCewePure a, long ms) {
		View root = a.getWindow().getDecorView();
		Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// One frame is drawn per 20 ms asked for: ms 300 gives 15 frames, each after a 15 ms wait
		// whose condition never holds.
		for (long t = 0; t < ms; t += 20) {
			AppStarter.waitFor(a, s -> false, 15);
			dropCaches(root);
			root.draw(c);
		}
	}

	private static void dropCaches(View v) {
		v.destroyDrawingCache();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			dropCaches(((ViewGroup) v).getChildAt(i));
		}
	}

	// First run: starts the app and taps through the onboarding's 3 pages.
	static ActivityCewePure onboard() {
		ActivityCewePure a = AppStarter.start();
		assertNotNull(AppStarter.waitFor(a, UIS_PureOnboarding.class, 60000));
		for (int i = 0; i < 3; i++) {
			clickButton(a, true);
		}
		return a;
	}

	static ActivityCewePure startScreen() {
		ActivityCewePure a = onboard();
		assertNotNull(AppStarter.waitFor(a, UIS_Start.class, 10000));
		return a;
	}
}
