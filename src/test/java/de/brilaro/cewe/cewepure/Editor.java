package de.brilaro.cewe.cewepure;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.help.IDynamicHelp;
import de.brilaro.cewe.applib_book.ui.task.assistent.ViewImageWithDesignInfo;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPages;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TreeSet;

import std.datasource.abstractions.dao.Id;

// The editor as a user reaches it, for the tests: a new book of 22 photos in the white style.
final class Editor {
	static Object f(Object o, String n) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field x = c.getDeclaredField(n);
				x.setAccessible(true);
				return x.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(n);
	}

	static UIS_EditorPure<?, ?> open(ActivityCewePure a) throws Exception {
		if (a.getUIHost().getCurrent() instanceof UIS_Start) {
			UIS_PurePhotoselection<?, ?> p = Picker.open(a);
			Picker.book(a, p, Picker.pick(a, p, 22));
			Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.photoselection_btn_title_overview)));
		}
		assertNotNull(AppStarter.waitFor(a, UIS_AssistentStylePure.class, 20000));
		AppStarter.waitFor(a, s -> tile(a) != null, 10000);
		if (Ui.text(a.getContentRoot(), a.getString(R.string.button_next)) == null) {
			Ui.click(a, tile(a));
		}
		Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.button_next)));
		UIS_EditorPure<?, ?> e = AppStarter.waitFor(a, UIS_EditorPure.class, 30000);
		assertNotNull(e);
		Ui.idle(a, 1000);
		return e;
	}

	static View tile(ActivityCewePure a) {
		return Ui.find(a.getContentRoot(), v -> v instanceof ViewImageWithDesignInfo && v.getHeight() > 0
				&& ((Id) v.getTag()).getLastSegment().startsWith("129138_"));
	}

	static void closeHelp(UIS_EditorPure<?, ?> e) throws Exception {
		IDynamicHelp h = (IDynamicHelp) f(e, "mDynamicHelp");
		if (h != null && h.getView().getVisibility() == View.VISIBLE) {
			e.dispatchBackButtonClick();
		}
	}

	static void pause(ActivityCewePure a, long ms) {
		AppStarter.waitFor(a, s -> false, ms);
	}

	// Opens the right half page of DoublePage1 (the overview's third group rect).
	static ViewHalfPages halfPage(ActivityCewePure a, UIS_EditorPure<?, ?> e) throws Exception {
		closeHelp(e);
		View groups = (View) f(e, "mGroupsView");
		RectF r = (RectF) f(new ArrayList<>((TreeSet<?>) f(groups, "mGroupRects")).get(2), "rect");
		long t = SystemClock.uptimeMillis();
		float x = r.left + r.width() * 0.75f, y = r.top + r.height() / 2;
		groups.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		groups.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		pause(a, 1000);
		return (ViewHalfPages) f(e, "mHalfPages");
	}
}
