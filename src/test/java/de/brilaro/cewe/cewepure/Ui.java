package de.brilaro.cewe.cewepure;

import static org.junit.Assert.assertNotNull;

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
		if (!v.isShown()) {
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

	// The shown icon of a transforming info button (onboarding's next, the start screen's info).
	static void clickButton(ActivityCewePure a, View in) {
		ViewGroup b = find(in, ViewTransformingInfoButtonLayer.class);
		click(a, find(b, x -> x != b && x.hasOnClickListeners()));
	}

	static void up(ActivityCewePure a) {
		click(a, find(a.getToolbar(), ImageButton.class));
	}

	static void idle(ActivityCewePure a, long ms) {
		AppStarter.waitFor(a, s -> false, ms);
	}

	// First run: taps through the onboarding to the start screen.
	static UIS_Start startScreen() {
		ActivityCewePure a = AppStarter.start();
		UIS_PureOnboarding o = AppStarter.waitFor(a, UIS_PureOnboarding.class, 60000);
		for (int i = 0; i < 3; i++) {
			clickButton(a, o);
		}
		return AppStarter.waitFor(a, UIS_Start.class, 10000);
	}
}
