/*
 * Puts a fault into a book and presses the editor's order bar, then checks that the order check
 * keeps the editor open at DoublePage1's right half page instead of moving on. open starts the app
 * and sets a and e, which order and assertAtDoublePage1Right then read, so each test must call
 * open first. The second test also checks the two markers a missing photo file leaves on the area.
 * It then checks that replacing the photo from the picker clears them.
 */
package de.brilaro.cewe.cewepure;

import static de.brilaro.cewe.cewepure.Editor.f;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.task.editor.DialogFilepicker;
import de.brilaro.cewe.cewepure.ui.task.editor.PureEngineController;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPage;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPages;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewOverview;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.Markers;
import de.brilaro.cewe.wdyppm.v1.PlaneType;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import std.datasource.abstractions.dao.Id;

// The checks behind the editor's order bar: a book with a problem stays in the editor at the problem's page.
@RunWith(RobolectricTestRunner.class)
public class OrderCheckTest {
	private ActivityCewePure a;
	private UIS_EditorPure<?, ?> e;

	// DoublePage1's right page, the one the test spoils.
	private Area open() throws Exception {
		a = Ui.startScreen();
		e = Editor.open(a);
		Editor.closeHelp(e);
		// The area comes from the editor's project, the same model the order check later reads, so
		// changing it here is what the check sees.
		return UtilProjectPure.getImageArea((CWProjectBook) e.getProject(), GroupId.DoublePage1, PlaneType.RightPageCut);
	}

	// Scrolling down shows the order bar; its button checks the book.
	private void order() throws Exception {
		((ViewOverview) f(e, "mOverview")).getScrollView().scrollTo(0, 300);
		Ui.idle(a, 500);
		Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.pb_add_cart)));
		// Either outcome ends the wait: the argument no longer being e (another screen, such as
		// the cart) or e's mHalfPages reading non-null. The assertion afterwards tells which one
		// happened, and f0 keeps a failing lookup from throwing inside the predicate.
		AppStarter.waitFor(a, s -> s != e || f0(e, "mHalfPages") != null, 20000);
		Editor.pause(a, 1000);
	}

	/**
	 * Returns f's result, or null when f throws, so lookups can sit in predicates and view
	 * searches that must not throw.
	 */
	private static Object f0(Object o, String n) {
		try {
			return f(o, n);
		} catch (Exception x) {
			return null;
		}
	}

	private void assertAtDoublePage1Right() throws Exception {
		// The editor must still be the current screen, with its half-page view visible and focused
		// on the right side of DoublePage1.
		assertSame(e, a.getUIHost().getCurrent());
		ViewHalfPages h = (ViewHalfPages) f(e, "mHalfPages");
		assertEquals(View.VISIBLE, h.getVisibility());
		assertEquals(GroupId.DoublePage1, h.getFocusedGroup());
		assertTrue(h.isOnRightPlane());
	}

	@Test
	public void emptyPageOpensItsHalfPageInsteadOfTheCart() throws Exception {
		Area page = open();
		// as the book's photo removal empties a page
		page.getAbstraction(AreaImage.class).setImage(null);
		order();
		assertAtDoublePage1Right();
	}

	@Test
	public void deletedPhotoIsReportedAsNotFound() throws Exception {
		Area page = open();
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
		// Deletes the photo's file from Pictures/Camera, found by the image Id's last segment; the
		// assertion fails the test if there was no such file to delete.
		assertTrue(new File(dir, page.getAbstraction(AreaImage.class).getImage().getLastSegment()).delete());
		order();
		// The check leaves two markers on the area: the entry-not-found flag and the
		// missing-resource state.
		assertTrue(page.getMarkers().get(Markers.Namespace.AREA_FLAG, Markers.AreaFlag.class).has(Markers.AreaFlag.ENTRY_NOT_FOUND));
		assertTrue(page.getMarkers().get(Markers.Namespace.AREA_STATE, Markers.AreaState.class).has(Markers.AreaState.ERR_RES_MISSING));
		assertAtDoublePage1Right();
		// the photo replaced from the picker: its markers go
		Editor.closeHelp(e);
		// Finds DoublePage1's right half page; f0 returns null for views without these fields, so
		// the search does not throw.
		View hp = Ui.find(a.getContentRoot(), v -> v instanceof ViewHalfPage && f0(v, "mGroupId") == GroupId.DoublePage1 && Boolean.TRUE.equals(f0(v, "mRightSide")));
		// A tap in the middle of the half page opens the picker dialog whose grid is read below.
		Editor.tap(hp, hp.getWidth() / 2f, hp.getHeight() / 2f);
		Editor.pause(a, 500);
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ViewGroup grid = (ViewGroup) ((ViewGroup) ((DialogFilepicker) Ui.find(d, DialogFilepicker.class::isInstance)).getFilepicker().getView()).getChildAt(0);
		// Waits until the picker grid holds 24 cells before choosing one.
		AppStarter.waitFor(a, s -> grid.getChildCount() == 24, 10000);
		List<Id> book = PureEngineController.gatherImagesInProject((ProjectDocumentBook) e.getProject().getModel().get());
		// Walks to the first cell whose photo the book does not hold yet, so the replacement is a
		// different photo.
		int i = 0;
		while (book.contains(grid.getChildAt(i).getTag())) {
			i++;
		}
		grid.getChildAt(i).performClick();
		Editor.pause(a, 300);
		// Confirms the choice with the picker's overview button.
		Ui.text(d, a.getString(R.string.photoselection_btn_title_overview)).performClick();
		AppStarter.waitFor(a, s -> {
			// Each poll first lets the UI run for 100, then reads the flag again.
			Ui.idle(a, 100);
			return !page.getMarkers().get(Markers.Namespace.AREA_FLAG, Markers.AreaFlag.class).has(Markers.AreaFlag.ENTRY_NOT_FOUND);
		}, 20000);
		// Both markers must be gone, not just the flag the wait looked at.
		assertFalse(page.getMarkers().get(Markers.Namespace.AREA_FLAG, Markers.AreaFlag.class).has(Markers.AreaFlag.ENTRY_NOT_FOUND));
		assertFalse(page.getMarkers().get(Markers.Namespace.AREA_STATE, Markers.AreaState.class).has(Markers.AreaState.ERR_RES_MISSING));
	}
}
