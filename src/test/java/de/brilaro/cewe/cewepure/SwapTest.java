/*
 * Drives a photo swap in the editor's overview with synthetic touch events. open fetches the
 * groups view and the engine controller from the editor's private fields. touch turns view-local
 * points into window points and sends them with one shared down time, and pressAndMove scrolls,
 * holds past the long-press timeout so a swap starts, then drags. The tests check the document,
 * the controller's swap state and the render state after the finger lifts, and that a saved
 * project keeps the swap.
 */
package de.brilaro.cewe.cewepure;

import static de.brilaro.cewe.cewepure.Editor.f;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.PureEngineController;
import de.brilaro.cewe.cewepure.ui.task.editor.RE_NoDropZone;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewOverview;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.ViewProjectGroups;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import std.datasource.abstractions.dao.Id;

// Swapping photos in the overview by a long-press drag.
@RunWith(RobolectricTestRunner.class)
public class SwapTest {
	private ActivityCewePure a;
	private UIS_EditorPure<?, ?> e;
	private ViewProjectGroups groups;
	private PureEngineController ctrl;
	/**
	 * Start time of the current gesture; every event of one gesture carries this same down time,
	 * so it is set once before each ACTION_DOWN.
	 */
	private long down;

	private void open() throws Exception {
		a = Ui.startScreen();
		e = Editor.open(a);
		Editor.closeHelp(e);
		groups = (ViewProjectGroups) f(e, "mGroupsView");
		ctrl = (PureEngineController) f(e, "mEngineCtrl");
	}

	private static Id image(ProjectDocument d, String area) {
		return d.getArea(area).getAbstraction(AreaImage.class).getImage();
	}

	private float[] centre(RectF r) {
		return new float[] {r.left + r.width() / 2, r.top + r.height() / 2};
	}

	private void touch(int action, float[] p) {
		int[] at = new int[2];
		groups.getLocationInWindow(at);
		// Event coordinates are in window space, so the view's window location is added: a point
		// at 50,80 in a view placed at 0,200 is sent as 50,280.
		groups.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0] + at[0], p[1] + at[1], 0));
		Editor.pause(a, 100);
	}

	// Scrolls both points into the middle, holds the finger on the first past the long-press time and moves to the second.
	private void pressAndMove(float[] from, float[] to) {
		ScrollView sv = (ScrollView) groups.getParent();
		// Centres the midpoint of both points in the scroll view: with from at y 300, to at y 900
		// and a view 600 px high, it scrolls to 600 - 300 = 300.
		sv.scrollTo(0, (int) ((from[1] + to[1]) / 2 - sv.getHeight() / 2));
		Editor.pause(a, 200);
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, from);
		Editor.pause(a, ViewConfiguration.getLongPressTimeout() + 200);
		// Holding longer than the long-press timeout must have started swapping before any move is
		// sent.
		assertTrue(ctrl.isSwappingContent());
		touch(MotionEvent.ACTION_MOVE, new float[] {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});
		touch(MotionEvent.ACTION_MOVE, to);
		Ui.idle(a, 100);
	}

	@Test
	public void dragSwapsTwoPhotosAndTheSwapIsSaved() throws Exception {
		open();
		ProjectDocument d = ctrl.getData();
		List<Id> before = PureEngineController.gatherImagesInProject(d);
		Id src = image(d, "DoublePage1R0");
		Id dst = image(d, "DoublePage2L0");
		pressAndMove(centre(groups.getSwapRect(d.getArea("DoublePage1R0"))), centre(groups.getSwapRect(d.getArea("DoublePage2L0"))));
		// While the photo hovers, the engine marks the target area and the render holds an active
		// swap.
		assertEquals("DoublePage2L0", ctrl.getEngineTouch().getObjMarked().getId());
		assertNotNull(f(ctrl.getEngineRender(), "mActiveSwap"));
		touch(MotionEvent.ACTION_UP, centre(groups.getSwapRect(d.getArea("DoublePage2L0"))));
		Editor.pause(a, 500);

		assertEquals(dst, image(d, "DoublePage1R0"));
		assertEquals(src, image(d, "DoublePage2L0"));
		// The gathered order may differ only in two slots. src sat at i and dst at i + 1, and they
		// now trade places; undoing that trade on the list must give back the original list, so no
		// other photo moved.
		List<Id> after = PureEngineController.gatherImagesInProject(d);
		int i = before.indexOf(src);
		assertEquals(dst, after.get(i));
		assertEquals(src, after.get(i + 1));
		after.set(i, src);
		after.set(i + 1, dst);
		assertEquals(before, after);
		// After the drop, the swap state, the active swap and the half pages are all cleared.
		assertFalse(ctrl.isSwappingContent());
		assertNull(f(ctrl.getEngineRender(), "mActiveSwap"));
		assertNull(f(e, "mHalfPages"));

		// Going back to the style step saves the project, which is then read fresh from the
		// projects folder.
		e.dispatchBackButtonClick();
		assertNotNull(AppStarter.waitFor(a, UIS_AssistentStylePure.class, 20000));
		ProjectDocumentBook saved = (ProjectDocumentBook) new CWWorkspace(new File(a.getFilesDir(), "projects"))
				.load(e.getProject().getId()).get().getModel().get();
		assertEquals(dst, image(saved, "DoublePage1R0"));
		assertEquals(src, image(saved, "DoublePage2L0"));
		// The keep-out marker on DoublePage0L0 must survive the save.
		assertTrue(saved.getArea("DoublePage0L0").getMarkerHelper().isKeepOutZone());
	}

	@Test
	public void dropOnNoDropZoneChangesNothing() throws Exception {
		open();
		ProjectDocument d = ctrl.getData();
		List<Id> before = PureEngineController.gatherImagesInProject(d);
		// the inside of the front cover takes no photo: its no-drop zone shows while the photo is over it
		RectF zone = ((ViewOverview) f(e, "mOverview")).getHalfPageRect(GroupId.DoublePage0, true);
		pressAndMove(centre(groups.getSwapRect(d.getArea("DoublePage1R0"))), centre(zone));
		RE_NoDropZone re = (RE_NoDropZone) ctrl.getEngineRender().getRenderElement("DoublePage0L0");
		// mVisible is read by reflection: it must be true while the photo hovers over the zone and
		// false after the drop.
		assertTrue((Boolean) f(re, "mVisible"));
		touch(MotionEvent.ACTION_UP, centre(zone));
		Editor.pause(a, 500);
		// Dropping there leaves the gathered image list exactly as before.
		assertEquals(before, PureEngineController.gatherImagesInProject(d));
		assertFalse((Boolean) f(re, "mVisible"));
		assertFalse(ctrl.isSwappingContent());
		assertNull(f(e, "mHalfPages"));
		// nothing to drag from it
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, centre(zone));
		Editor.pause(a, ViewConfiguration.getLongPressTimeout() + 200);
		// A long press on the zone itself must not start a swap.
		assertFalse(ctrl.isSwappingContent());
	}
}
