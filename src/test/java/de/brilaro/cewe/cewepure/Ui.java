package de.brilaro.cewe.cewepure;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_PureOnboarding;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.ViewTransformingInfoButtonLayer;

// What a user sees and taps, for the tests: shown views found by text or class.
final class Ui {
	private Ui() {
	}

	static View text(View v, String text) {
		return find(v, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text));
	}

	static <V extends View> V find(View v, Class<V> type) {
		return type.cast(find(v, type::isInstance));
	}

	static View find(View v, java.util.function.Predicate<View> test) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		if (test.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), test);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	// Taps the view, or the row around it that takes taps.
	static void click(ActivityCewePure a, View v) {
		assertNotNull(v);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(a, 300);
	}

	// A transforming info button (onboarding's next, the start screen's info icon): the screen's own one,
	// or the one on the screen's info page (own == false).
	static void clickButton(ActivityCewePure a, boolean own) {
		ViewGroup b = (ViewGroup) find(a.getUIHost(), x -> x instanceof ViewTransformingInfoButtonLayer
				&& own == (x.getParent() == a.getUIHost()));
		click(a, b.getChildAt(0));
	}

	static void up(ActivityCewePure a) {
		click(a, find(a.getToolbar(), ImageButton.class));
	}

	// Runs the app for a while and draws its frames as a screen does: pager scrolls and view animations
	// move on drawing. Robolectric keeps stale software caches of views that had a layer, so they are dropped.
	static void idle(ActivityCewePure a, long ms) {
		View root = a.getWindow().getDecorView();
		Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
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

	// First run: taps through the onboarding to the start screen.
	static UIS_Start startScreen() {
		ActivityCewePure a = AppStarter.start();
		assertNotNull(AppStarter.waitFor(a, UIS_PureOnboarding.class, 60000));
		for (int i = 0; i < 3; i++) {
			clickButton(a, true);
		}
		UIS_Start s = AppStarter.waitFor(a, UIS_Start.class, 10000);
		assertNotNull(s);
		return s;
	}
}
