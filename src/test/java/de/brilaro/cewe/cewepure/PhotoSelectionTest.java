/*
 * Tests the photo selection screen: its limit of 22 photos, the hidden book it builds as photos
 * are picked and removed, zooming a photo by long press, the way back up the folders, and the
 * removal of a book left unfinished. unfinishedBook reads the marker that names the hidden book.
 * assertGone waits until the workspace can no longer load that book and the marker is cleared.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import de.brilaro.android.filepicker.ExpandedImageView;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.cewepure.project.ProjectEditor;
import de.brilaro.cewe.cewepure.project.UnfinishedProjectMarker;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.projectmanager.meta.DTProjectStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import std.datasource.abstractions.dao.Id;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectionTest {
	@Test
	public void twentyTwoPicksShowTheFinishBarAndMoreAreRefused() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		UIS_PurePhotoselection<?, ?> p = Picker.open(a);
		List<View> cells = Picker.cells(p);
		assertEquals(25, cells.size());
		String bar = a.getString(R.string.photoselection_btn_title_overview);
		// After picking the first 21 cells, the counter reads 21/22 and the finish bar is still
		// absent.
		Picker.pick(a, p, 21);
		assertNotNull(Ui.text(a.getToolbar(), "21/22"));
		assertNull(Ui.text(a.getContentRoot(), bar));
		// The 22nd pick reaches the limit and shows both the finish bar and the finish title.
		Ui.click(a, cells.get(21));
		assertNotNull(Ui.text(a.getContentRoot(), bar));
		assertNotNull(Ui.text(a.getToolbar(), a.getString(R.string.actionbar_finish)));
		// A 23rd pick is refused: the cell stays unselected and the count stays at 22.
		Ui.click(a, cells.get(22));
		assertFalse(cells.get(22).isSelected());
		assertEquals(22, p.getFilepicker().getSelection().getSelectedFiles().size());
	}

	// Picked in the grid's order (last modified); the book follows the capture dates.
	@Test
	public void hiddenBookHoldsThePicksInCaptureOrder() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		UIS_PurePhotoselection<?, ?> p = Picker.open(a);
		List<String> want = Picker.pick(a, p, 22);
		// The expected book order is the picked names, sorted.
		Collections.sort(want);
		assertEquals(want, Picker.book(a, p, want));
		// While photos are being picked, the book exists with the status Hidden.
		assertEquals(DTProjectStatus.ProjectStatus.Hidden, Picker.project(p).getStatus());
	}

	@Test
	public void deselectingRemovesThePhotoFromTheBook() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		UIS_PurePhotoselection<?, ?> p = Picker.open(a);
		List<String> want = Picker.pick(a, p, 3);
		Collections.sort(want);
		assertEquals(want, Picker.book(a, p, want));
		View second = Picker.cells(p).get(1);
		Ui.click(a, second);
		assertFalse(second.isSelected());
		// Removed by name, so it works wherever the second cell's photo falls in the sorted list.
		want.remove(Picker.name(second));
		assertEquals(want, Picker.book(a, p, want));
	}

	// The editor's book opened again: a photo and then the cover photo removed; the picker's folder is still known.
	@Test
	public void existingBookLosesPhotoThenCoverAndKeepsItsFolder() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		CWProjectBook book = (CWProjectBook) Editor.open(a).getProject();
		List<Id> images = UtilProjectPure.getImages(book);
		ProjectEditor editor = new ProjectEditor(a, book, null);
		// Index 3 is removed before index 0, so the first removal does not shift the other index.
		editor.removeImage(images.get(3), null);
		editor.removeImage(images.get(0), null);
		editor.finishProject();
		// The expected list drops the same two indices in the same order, remove(3) then
		// remove(0), so both refer to the original positions.
		List<Id> want = new ArrayList<>(images);
		want.remove(3);
		want.remove(0);
		assertEquals(want, UtilProjectPure.getImages(book));
		// The editor's location settings still name the book's folder after the cover photo is
		// gone.
		assertEquals(UtilProjectPure.getLocationSettings(book).getDirectory().asNullable(), editor.getLocationSettings().getDirectory().asNullable());
	}

	@Test
	public void longPressZoomsAndLiftingCloses() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		View cell = Picker.cells(Picker.open(a)).get(0);
		// The idle time lets the zoomed view appear.
		cell.performLongClick();
		Ui.idle(a, 300);
		assertNotNull(Ui.find(a.getContentRoot(), ExpandedImageView.class::isInstance));
		long t = SystemClock.uptimeMillis();
		// Lifting the finger at (5, 5) closes the zoomed view, and the long press does not select
		// the cell.
		cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		Ui.idle(a, 300);
		assertNull(Ui.find(a.getContentRoot(), ExpandedImageView.class::isInstance));
		assertFalse(cell.isSelected());
	}

	@Test
	public void backGoesUpThenLeavesAndDeletesTheBook() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		Picker.open(a);
		// The id of the hidden book the selection created.
		String id = unfinishedBook(a);
		// The first two back presses go up a folder, from Camera to Pictures; the third leaves for
		// the start screen and deletes the book.
		a.onBackPressed();
		assertNotNull(Picker.shown(a, "Camera"));
		a.onBackPressed();
		assertNotNull(Picker.shown(a, "Pictures"));
		a.onBackPressed();
		assertNotNull(AppStarter.waitFor(a, UIS_Start.class, 5000));
		assertGone(a, id);
	}

	@Test
	public void sourceSettingsOpenAtTheRoot() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		Picker.open(a);
		String sources = a.getString(R.string.menu_sources);
		// The sources entry is not in the toolbar where the picker opens; it is there once the
		// picker is back at the root Pictures folder.
		assertNull(Ui.text(a.getToolbar(), sources));
		a.onBackPressed();
		a.onBackPressed();
		Picker.shown(a, "Pictures");
		Ui.click(a, Ui.text(a.getToolbar(), sources));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// The first source listed is Pictures.
		assertEquals("Pictures", d.getListView().getAdapter().getItem(0).toString());
	}

	// The app stopped while picking: the next start removes the hidden book.
	@Test
	public void nextStartRemovesAnUnfinishedBook() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		Picker.open(a);
		String id = unfinishedBook(a);
		// The hidden book is on disk before the restart.
		assertTrue(workspace(a).load(id).isOk());
		// A fresh start must remove the book and clear the marker.
		assertGone(AppStarter.start(), id);
	}

	private static String unfinishedBook(ActivityCewePure a) {
		UnfinishedProjectMarker m = new UnfinishedProjectMarker(a);
		// Polls until the marker names a book.
		AppStarter.waitFor(a, s -> m.get() != null, 30000);
		assertNotNull(m.get());
		return m.get();
	}

	private static void assertGone(ActivityCewePure a, String id) {
		CWWorkspace ws = workspace(a);
		// Polls until the book no longer loads.
		AppStarter.waitFor(a, s -> !ws.load(id).isOk(), 20000);
		assertFalse(ws.load(id).isOk());
		// The marker must be cleared as well.
		assertNull(new UnfinishedProjectMarker(a).get());
	}

	private static CWWorkspace workspace(ActivityCewePure a) {
		return UIController.getInstance(a).getCEWE().getModule(CWMWorkspace.class).getWorkspace();
	}
}
