/*
 * Walks the app from the start screen into the book editor and then into one half page, reading
 * private state by reflection where no accessor exists. open() picks 22 photos, waits until the
 * project holds exactly those, selects the style whose tile id starts with 129138_ and waits for
 * UIS_EditorPure. halfPage() maps a page's centre from model coordinates through the overview's
 * group rect to the screen and taps it with synthetic touch events.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.help.IDynamicHelp;
import de.brilaro.cewe.applib_book.ui.task.assistent.ViewImageWithDesignInfo;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPages;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import std.datasource.abstractions.dao.Id;

// The editor as a user reaches it, for the tests: a new book of 22 photos in the white style.
final class Editor {
	/**
	 * Searches the object's class and then each superclass for the named field; the nearest
	 * declaration wins. Throws NoSuchFieldException when no class in the chain declares it.
	 */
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
		// Photos are picked only from the start screen; when the app is already further on, as
		// with a second open() in one test, the flow resumes at the style assistant.
		if (a.getUIHost().getCurrent() instanceof UIS_Start) {
			UIS_PurePhotoselection<?, ?> p = Picker.open(a);
			// the book orders the photos by date taken, the grid by date modified: the same 22 in any order
			Set<String> picked = new HashSet<>(Picker.pick(a, p, 22));
			Set<String> book = new HashSet<>();
			AppStarter.waitFor(a, s -> {
				book.clear();
				// A failed read means the project is not yet made or is being changed; the set
				// then does not match, and polling goes on for up to 30 s.
				try {
					for (Id id : UtilProjectPure.getImages(Picker.project(p))) {
						book.add(id.getLastSegment());
					}
				} catch (Exception e) { // not made yet, or being changed
				}
				return book.equals(picked);
			}, 30000);
			assertEquals(picked, book);
			Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.photoselection_btn_title_overview)));
		}
		assertNotNull(AppStarter.waitFor(a, UIS_AssistentStylePure.class, 20000));
		AppStarter.waitFor(a, s -> tile(a) != null, 10000);
		// Next appears only once a style is selected, so the tile is tapped first when Next is
		// missing.
		if (Ui.text(a.getContentRoot(), a.getString(R.string.button_next)) == null) {
			Ui.click(a, tile(a));
		}
		Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.button_next)));
		UIS_EditorPure<?, ?> e = AppStarter.waitFor(a, UIS_EditorPure.class, 30000);
		assertNotNull(e);
		Ui.idle(a, 300);
		return e;
	}

	static View tile(ActivityCewePure a) {
		// Matches a laid-out style tile (height above 0) whose Id tag's last segment starts with
		// 129138_; the tag cast runs only for such tiles.
		return Ui.find(a.getContentRoot(), v -> v instanceof ViewImageWithDesignInfo && v.getHeight() > 0
				&& ((Id) v.getTag()).getLastSegment().startsWith("129138_"));
	}

	static void closeHelp(UIS_EditorPure<?, ?> e) throws Exception {
		IDynamicHelp h = (IDynamicHelp) f(e, "mDynamicHelp");
		// A visible help is closed through the editor's back handling; a missing or hidden one is
		// left alone.
		if (h != null && h.getView().getVisibility() == View.VISIBLE) {
			e.dispatchBackButtonClick();
		}
	}

	static void pause(ActivityCewePure a, long ms) {
		// A predicate that never passes makes waitFor simply run the looper for ms.
		AppStarter.waitFor(a, s -> false, ms);
	}

	// Opens the right half page of DoublePage1 (the overview's third group rect).
	static ViewHalfPages halfPage(ActivityCewePure a, UIS_EditorPure<?, ?> e) throws Exception {
		return halfPage(a, e, 2);
	}

	// Opens the right half page of the overview's n-th group rect (0: the cover), drawing it.
	static ViewHalfPages halfPage(ActivityCewePure a, UIS_EditorPure<?, ?> e, int n) throws Exception {
		return halfPage(a, e, n, true);
	}

	// The same, leaving the half page's hints shown or not.
	static ViewHalfPages halfPage(ActivityCewePure a, UIS_EditorPure<?, ?> e, int n, boolean closeHints) throws Exception {
		closeHelp(e);
		View groups = (View) f(e, "mGroupsView");
		// The set is copied into a list so the n-th rect in its sorted order can be taken.
		Object r = new ArrayList<>((TreeSet<?>) f(groups, "mGroupRects")).get(n);
		RectF page = ((ProjectDocument) e.getProject().getModel().get()).getPlaneBounds((GroupId) f(r, "gid"), PlaneType.RightPageCut);
		// The centre of the right page's cut bounds in model coordinates, mapped next through the
		// rect's matrix into groups-view coordinates.
		float[] p = {(page.left + page.right) / 2, (page.top + page.bottom) / 2};
		((IMatrix) f(r, "matrix")).mapPoints(p);
		((View) groups.getParent()).scrollTo(0, (int) p[1] - 100);
		// The parent was scrolled so the point sits 100 px below its top; tap() adds the view's
		// window location, which includes that scroll.
		Ui.idle(a, 100);
		tap(groups, p[0], p[1]);
		// the zoom into the page takes 500 ms; then the page draws
		for (int i = 0; i < 50 && f(e, "mHalfPages") == null; i++) {
			// Up to 50 rounds of 100 ms, 5 s in all, until the editor holds its half pages; the
			// result may still be null afterwards.
			Ui.idle(a, 100);
		}
		if (closeHints) {
			closeHelp(e);
		}
		Ui.idle(a, 200);
		return (ViewHalfPages) f(e, "mHalfPages");
	}

	// A finger's tap at (x, y) of the view, through the window as the device sends it.
	static void tap(View v, float x, float y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		x += at[0];
		y += at[1];
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t, and the up follows 50 ms later at the same point,
		// both sent from the root view.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
