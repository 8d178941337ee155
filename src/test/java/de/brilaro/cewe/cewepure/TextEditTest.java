/*
 * Tests text editing in the editor. open starts the editor and keeps its engine controller, and
 * halfPage opens the half-page view of an overview group. tapText maps an area's centre from
 * document coordinates into its half-page view, taps there and returns the text dialog. ok types
 * into the dialog and confirms, text reads an area's plain text, and title and toggle read the
 * action bar and the text menu item. The tests then check the document, the project name and what
 * a reload or a copy keeps.
 */
package de.brilaro.cewe.cewepure;

import static de.brilaro.cewe.cewepure.Editor.f;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.EditText;

import com.brilaro.wdg.IMatrix;

import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.PureEngineController;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPage;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPages;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaType;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.HtmlTextEditorPPM;
import de.brilaro.cewe.wdyppm.v1.Markers;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.wdyppm.v1.SubGroupId;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

// Texts on the pages: the text dialog, the cover title on the spine and as the project name, the page title and text toggle.
@RunWith(RobolectricTestRunner.class)
public class TextEditTest {
	private ActivityCewePure a;
	private UIS_EditorPure<?, ?> e;
	private PureEngineController c;

	private void open() throws Exception {
		a = Ui.startScreen();
		e = Editor.open(a);
		c = (PureEngineController) f(e, "mEngineCtrl");
		Editor.closeHelp(e);
	}

	// The right half page of the overview's n-th group rect.
	private ViewHalfPages halfPage(int n) throws Exception {
		ViewHalfPages hp = Editor.halfPage(a, e, n);
		// Help is closed again once the half page has opened, as open does after the editor
		// starts.
		Editor.closeHelp(e);
		return hp;
	}

	// Taps the area on its half page and returns the text dialog that opens.
	private AlertDialog tapText(ViewHalfPages hp, Area area, boolean right) {
		Ui.idle(a, 300);
		// The view is picked by group and side, so the tap lands on the half page that shows the
		// area.
		ViewHalfPage v = (ViewHalfPage) Ui.find(hp, x -> x instanceof ViewHalfPage
				&& ((ViewHalfPage) x).getGroupId() == area.getParentGroup().getId() && ((ViewHalfPage) x).isRightSide() == right);
		// The matrix maps document units into this view's pixels for its current size. Mapping the
		// area's centre gives the tap point; an area at left 100 with width 200 has its centre at
		// x 200 before mapping.
		IMatrix m = ViewHalfPage.computeMatrix(c.getData(), area.getParentGroup().getId(), right, v.getWidth(), v.getHeight());
		float[] p = {area.getLeft() + area.getWidth() / 2, area.getTop() + area.getHeight() / 2};
		m.mapPoints(p);
		Editor.tap(v, p[0], p[1]);
		Editor.pause(a, 500);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog must exist and be showing; a tap that missed the area leaves none, or
		// only an older one that is closed.
		assertTrue(d != null && d.isShowing());
		return d;
	}

	private static EditText field(AlertDialog d) {
		return (EditText) Ui.find(d.getWindow().getDecorView(), EditText.class::isInstance);
	}

	private void ok(AlertDialog d, String text) {
		field(d).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Editor.pause(a, 500);
	}

	private static String text(Area area) {
		// Reads the text through the HTML editor, so markup and entities come back as plain
		// characters, as markersAndTextSurviveACopy checks.
		return HtmlTextEditorPPM.editHTML(area.getAbstraction(AreaHtml.class)).getText();
	}

	private String title() {
		return String.valueOf(a.getSupportActionBar().getTitle());
	}

	private MenuItem toggle() {
		Editor.pause(a, 300);
		return a.getToolbar().getMenu().findItem(R.id.text_toggle);
	}

	@Test
	public void coverTitleGoesToSpineAndNameAndIsSaved() throws Exception {
		open();
		ViewHalfPages hp = halfPage(0);
		assertEquals(GroupId.Cover, hp.getFocusedGroup());
		assertEquals(a.getString(R.string.editor_front), title());
		ProjectDocumentBook doc = c.getData();
		Area title = doc.getArea("CoverR1"), spine = doc.getArea("CoverS0");
		AlertDialog d = tapText(hp, title, true);
		assertEquals(text(title), field(d).getText().toString());
		// The typed title has 35 characters and the expected text keeps only its first 25, so the
		// title is cut at that length.
		ok(d, "Our summer by the sea 2026 and more");
		String cut = "Our summer by the sea 202";
		assertEquals(cut, text(title));
		// The same cut text must also appear on the spine area CoverS0.
		assertEquals(cut, text(spine));
		CWProject<?> p = e.getProject();
		// The display name follows the title later, so the test polls for up to 5 s before
		// asserting it.
		AppStarter.waitFor(a, s -> cut.equals(p.getDisplayName()), 5000);
		assertEquals(cut, p.getDisplayName());

		e.dispatchBackButtonClick();
		Editor.pause(a, 1000);
		// The test presses back twice, with a pause in between, before waiting for the style step;
		// the reload afterwards shows what was saved.
		e.dispatchBackButtonClick();
		assertNotNull(AppStarter.waitFor(a, UIS_AssistentStylePure.class, 20000));
		CWProject<?> q = new CWWorkspace(new File(a.getFilesDir(), "projects")).load(p.getId()).get();
		ProjectDocumentBook d2 = (ProjectDocumentBook) q.getModel().get();
		assertEquals(cut, text(d2.getArea("CoverR1")));
		assertEquals(cut, text(d2.getArea("CoverS0")));
		assertEquals(cut, q.getDisplayName());
	}

	@Test
	public void dedicationTextToggles() throws Exception {
		open();
		ViewHalfPages hp = halfPage(1);
		assertEquals(a.getString(R.string.pure_editor_dedication), title());
		Area ded = c.getData().getArea("DoublePage0R1");
		assertEquals(a.getString(R.string.menu_remove_text), toggle().getTitle().toString());
		// The first toggle hides the dedication area, and the menu item then offers to add text.
		shadowOf(a).clickMenuItem(R.id.text_toggle);
		assertEquals(Area.Visibility.INVISIBLE, ded.getVisibility());
		assertEquals(a.getString(R.string.menu_add_text), toggle().getTitle().toString());

		// Toggling again opens a text dialog; only confirming it makes the area visible with the
		// typed text.
		shadowOf(a).clickMenuItem(R.id.text_toggle);
		Editor.pause(a, 500);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		ok(d, "For you, with love");
		assertEquals(Area.Visibility.VISIBLE, ded.getVisibility());
		assertEquals("For you, with love", text(ded));
		assertEquals(a.getString(R.string.menu_remove_text), toggle().getTitle().toString());

		// Confirming an empty text hides the area again and marks its AreaHtml empty, so the
		// toggle offers to add text once more.
		ok(tapText(hp, ded, true), "");
		assertEquals(Area.Visibility.INVISIBLE, ded.getVisibility());
		assertTrue(ded.getAbstraction(AreaHtml.class).isEmpty());
		assertEquals(a.getString(R.string.menu_add_text), toggle().getTitle().toString());

		((androidx.viewpager.widget.ViewPager) hp).setCurrentItem(((androidx.viewpager.widget.ViewPager) hp).getCurrentItem() + 2, false);
		// Two pager items on from the dedication lies DoublePage1, titled as page 3, whose menu
		// has no text toggle.
		Editor.pause(a, 500);
		assertEquals(GroupId.DoublePage1, hp.getFocusedGroup());
		assertEquals(String.format(a.getString(R.string.pb_calendar_page), "3"), title());
		assertNull(toggle());
	}

	// What a reload keeps: a text area's restrictions and its text; clearing the issue flags leaves the restrictions.
	@Test
	@Config(application = Application.class)
	public void markersAndTextSurviveACopy() {
		// With a plain Application as the Robolectric application, the app's own start-up does not
		// run; the document is built by hand with one text area on the cover.
		ProjectDocument d = new ProjectDocument();
		Group g = new Group(GroupId.Cover);
		d.addGroup(g);
		Area t = new Area("t", AreaType.Text, 0, 0, 10, 10);
		g.addArea(SubGroupId.USER(), t);
		t.getMarkerHelper().getRestrictions().add(Markers.AreaRestrictionFlag.TEXT_SINGLE_LINE);
		t.getMarkerHelper().setAreaFlag(Markers.AreaFlag.ENTRY_NOT_FOUND, true);
		// The markup holds escaped angle brackets, an escaped ampersand and a line break, which
		// must come back as "a <b> & c", a newline and "d".
		t.getAbstraction(AreaHtml.class).setMarkup("a &lt;b&gt; &amp; c<br>d");
		t.getAbstraction(AreaHtml.class).setEmpty(false);
		ProjectDocument copy = new ProjectDocument();
		// The copy receives one restriction and one area flag that were set on the original area.
		copy.copyFrom(d);
		Area u = copy.getArea("t");
		assertEquals("a <b> & c\nd", text(u));
		assertEquals(1, u.getMarkers().get(Markers.Namespace.AREA_FLAG).getSize());
		// clearAllIssueFlags empties the AREA_FLAG markers but must leave the single-line
		// restriction in place.
		AreaHelper.CreateWithoutProject().clearAllIssueFlags(u);
		assertEquals(0, u.getMarkers().get(Markers.Namespace.AREA_FLAG).getSize());
		assertTrue(u.getMarkerHelper().getRestrictions().has(Markers.AreaRestrictionFlag.TEXT_SINGLE_LINE));
	}
}
