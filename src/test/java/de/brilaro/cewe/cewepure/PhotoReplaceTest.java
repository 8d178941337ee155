/*
 * Tests the photo picker dialog opened from a half page, and the photo selection reached by going
 * back from the editor. The first test taps DoublePage1's right half page and checks that the
 * picker marks the book's other photos. It then picks an unused photo, confirms it and reloads the
 * project from disk to see the replacement saved. The second test drives a picker dialog with its
 * own listener and records every callback. The third checks that the photo selection reopens
 * holding exactly the book's photos, in the book's order.
 */
package de.brilaro.cewe.cewepure;

import static de.brilaro.cewe.cewepure.Editor.f;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.DialogFilepicker;
import de.brilaro.cewe.cewepure.ui.task.editor.PureEngineController;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPage;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.GroupId;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import std.datasource.abstractions.dao.Id;

// Replacing a photo from its half page; the book's photos on the way back to the picker.
@RunWith(RobolectricTestRunner.class)
public class PhotoReplaceTest {
	@Test
	public void tapOnSelectedPhotoPicksItsReplacementWhichIsSaved() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		UIS_EditorPure<?, ?> e = Editor.open(a);
		Editor.halfPage(a, e);
		// A width above zero limits the search to half pages already laid out, and shows limits it
		// to DoublePage1's right side.
		View page = Ui.find(a.getContentRoot(), v -> v instanceof ViewHalfPage && v.getWidth() > 0 && shows((ViewHalfPage) v));
		Editor.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
		// The tap made this area the engine controller's selection; its current image is the one
		// being replaced.
		Area area = ((PureEngineController) f(e, "mEngineCtrl")).getSelArea();
		Id old = area.getAbstraction(AreaImage.class).getImage();
		Editor.pause(a, 500);
		DialogFilepicker d = (DialogFilepicker) Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DialogFilepicker.class::isInstance);
		assertNotNull(d);
		Toolbar bar = (Toolbar) Ui.find(d.getRootView(), Toolbar.class::isInstance);
		// Replacing asks for exactly one photo.
		assertEquals(a.getResources().getQuantityString(R.plurals.photoselection_please_select_x_photos_plural, 1, 1), bar.getTitle());
		ViewGroup grid = (ViewGroup) ((ViewGroup) d.getFilepicker().getView()).getChildAt(0);
		AppStarter.waitFor(a, s -> grid.getChildCount() == 25, 10000);
		// The book's photos other than the one being replaced.
		Set<Id> book = new HashSet<>(PureEngineController.gatherImagesInProject((ProjectDocumentBook) e.getProject().getModel().get()));
		book.remove(old);
		View last = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View c = grid.getChildAt(i);
			// Each cell's decoration is looked up through the nested ImageDecorations class, found
			// by name.
			Object dec = ((ViewImage2) c).getDecoration(Class.forName(DialogFilepicker.class.getName() + "$ImageDecorations"));
			// The book's other photos show as checked; the replaced photo and unused photos do
			// not.
			assertEquals(book.contains(c.getTag()), f(dec, "mChecked"));
			// Keeps the last cell whose photo neither the book nor the replaced area uses.
			if (!book.contains(c.getTag()) && !c.getTag().equals(old)) {
				last = c;
			}
		}
		// Copied to an effectively final local so the lambdas below can use it.
		View pick = last;
		pick.performClick();
		Editor.pause(a, 500);
		// With one photo chosen, the title changes to the finish text.
		assertEquals(a.getString(R.string.actionbar_finish), bar.getTitle());
		Ui.text(d, a.getString(R.string.photoselection_btn_title_overview)).performClick();
		// The area's image changes only after the confirmation is handled, so the test polls for
		// it.
		AppStarter.waitFor(a, s -> pick.getTag().equals(area.getAbstraction(AreaImage.class).getImage()), 10000);
		assertEquals(pick.getTag(), area.getAbstraction(AreaImage.class).getImage());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Editor.closeHelp(e);
		// Two back presses lead from the editor to the style assistant.
		e.dispatchBackButtonClick();
		e.dispatchBackButtonClick();
		assertNotNull(AppStarter.waitFor(a, UIS_AssistentStylePure.class, 20000));
		CWProject<?> p = e.getProject();
		// The project is read back from the workspace on disk, so the check sees what was saved
		// and not the editor's copy in memory.
		ProjectDocumentBook doc = (ProjectDocumentBook) new CWWorkspace(new File(a.getFilesDir(), "projects")).load(p.getId()).get().getModel().get();
		assertEquals(pick.getTag(), doc.getArea(area.getId()).getAbstraction(AreaImage.class).getImage());
	}

	// The picker tells its listener of the photo confirmed, and of nothing else.
	@Test
	public void confirmedPhotoIsNoCancel() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		// Cell 4 of the photo selection grid supplies the Id passed to the dialog.
		View cell = Picker.cells(Picker.open(a)).get(4);
		List<String> heard = new ArrayList<>();
		// The listener records each selected photo by its last segment and each cancel as the word
		// cancel.
		DialogFilepicker.createDialog(UIController.getInstance(a), new DialogFilepicker.OnIdSelectedListener() {
			@Override
			public void onIdSelected(Id id, Dialog dialog) {
				heard.add(id.getLastSegment());
			}

			@Override
			public void onCancel(Dialog dialog) {
				heard.add("cancel");
			}
		}, 96, (Id) cell.getTag(), new ArrayList<>());
		Editor.pause(a, 500);
		DialogFilepicker d = (DialogFilepicker) Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DialogFilepicker.class::isInstance);
		ViewGroup grid = (ViewGroup) ((ViewGroup) d.getFilepicker().getView()).getChildAt(0);
		AppStarter.waitFor(a, s -> grid.getChildCount() == 25, 10000);
		// The grid's first cell is the one picked.
		Id picked = (Id) grid.getChildAt(0).getTag();
		grid.getChildAt(0).performClick();
		Editor.pause(a, 300);
		Ui.text(d, a.getString(R.string.photoselection_btn_title_overview)).performClick();
		Editor.pause(a, 300);
		// Exactly one callback: the confirmed photo, with no cancel after it.
		assertEquals(Collections.singletonList(picked.getLastSegment()), heard);
	}

	// The right half of DoublePage1.
	private static boolean shows(ViewHalfPage v) {
		// Reflection failures become an unchecked exception, so the method can serve as a
		// predicate.
		try {
			return f(v, "mGroupId") == GroupId.DoublePage1 && (Boolean) f(v, "mRightSide");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void backToStyleThenPickerKeepsTheBooksPhotos() throws Exception {
		ActivityCewePure a = Ui.startScreen();
		UIS_EditorPure<?, ?> e = Editor.open(a);
		List<Id> images = PureEngineController.gatherImagesInProject((ProjectDocumentBook) e.getProject().getModel().get());
		Editor.closeHelp(e);
		// Back from the editor goes to the style assistant, and back from there to the photo
		// selection.
		e.dispatchBackButtonClick();
		UIS_AssistentStylePure<?, ?> s = AppStarter.waitFor(a, UIS_AssistentStylePure.class, 20000);
		assertNotNull(s);
		s.dispatchBackButtonClick();
		UIS_PurePhotoselection<?, ?> p = AppStarter.waitFor(a, UIS_PurePhotoselection.class, 20000);
		assertNotNull(p);
		// The selection fills in after the screen shows, so the test waits for all 22 photos.
		AppStarter.waitFor(a, x -> p.getFilepicker().getSelection().getSelectedFiles().size() == 22, 10000);
		// The selection matches the book's photos as a set, and the project keeps them in the same
		// order.
		assertEquals(new HashSet<>(images), p.getFilepicker().getSelection().getSelectedFiles());
		assertEquals(images, UtilProjectPure.getImages(Picker.project(p)));
	}
}
