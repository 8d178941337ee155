/*
 * Tests the style step that follows the photo picker. toStyle opens the picker, taps the first 22
 * photos, waits for the book to hold them and moves on; the fields a, p and picked keep the
 * activity, the picker and the sorted names for the rest of the test. tile and find locate design
 * previews by the Id in their tag, and up taps the toolbar's back button. Other tests go back to
 * the picker, make the download of a design style fail, or check what the first start fetches.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.assistent.model.InfoAssistent;
import de.brilaro.cewe.applib_book.ui.task.assistent.ViewImageWithDesignInfo;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.android.core.ui.lifecycle.UIStates;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import std.datasource.abstractions.dao.Id;

@RunWith(RobolectricTestRunner.class)
public class StyleStepTest {
	private ActivityCewePure a;
	private UIS_PurePhotoselection<?, ?> p;
	private List<String> picked;

	private UIS_AssistentStylePure<?, ?> toStyle() throws Exception {
		a = Ui.startScreen();
		p = Picker.open(a);
		picked = Picker.pick(a, p, 22);
		// If the grid shows newest first, the 22 tapped cells have modification offsets of 24 down
		// to 3 minutes, leaving out p00, p18 and p11 (offsets 0, 1 and 2). Sorting the names gives
		// the order the book must list them in, which is also their capture order.
		Collections.sort(picked);
		assertEquals(picked, Picker.book(a, p, picked));
		Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.photoselection_btn_title_overview)));
		return AppStarter.waitFor(a, UIS_AssistentStylePure.class, 10000);
	}

	// The shown preview of the design once its image is there.
	private View tile(String design) {
		AppStarter.waitFor(a, s -> find(design) != null, 10000);
		return find(design);
	}

	private View find(String design) {
		// Requiring a height above 0 means previews that exist but are not laid out, as on a
		// hidden tab, do not count; the tag must be an Id or the cast fails.
		return Ui.find(a.getContentRoot(), v -> v instanceof ViewImageWithDesignInfo && v.getHeight() > 0
				&& ((Id) v.getTag()).getLastSegment().startsWith(design));
	}

	private void up() {
		Ui.click(a, Ui.find(a.getToolbar(), ImageButton.class::isInstance));
	}

	@Test
	public void bothTabsShowTheirPreviews() throws Exception {
		assertNotNull(toStyle());
		assertNotNull(tile("129138_"));
		Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.black)));
		assertNotNull(tile("129139_"));
		// After switching to the black tab, no laid-out preview of the default style remains.
		assertNull(find("129138_"));
	}

	// The editor's drawing comes with the next issue: no frames are drawn once it shows.
	@Test
	public void blackStyleLaysOutTheBookAndOpensTheEditor() throws Exception {
		toStyle();
		Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.black)));
		Ui.click(a, tile("129139_"));
		View next = Ui.text(a.getContentRoot(), a.getString(R.string.button_next));
		// The button's text view may not carry the click listener itself, so the loop climbs to
		// the nearest parent that does.
		while (!next.hasOnClickListeners()) {
			next = (View) next.getParent();
		}
		next.performClick();
		UIS_EditorPure<?, ?> e = AppStarter.waitFor(a, UIS_EditorPure.class, 30000);
		ProjectDocumentBook doc = e.getProject().getModel().get();
		assertEquals("129139", doc.getDesignStyleId());
		for (Group g : doc.getGroups()) {
			// 0xFF000000 is opaque black, and every group's background must be it for both values
			// of the flag.
			assertEquals(0xFF000000, doc.getPageBackground(g.getId(), true).getColor());
			assertEquals(0xFF000000, doc.getPageBackground(g.getId(), false).getColor());
		}
		AreaHtml title = doc.getGroups().get(0).getSortedAreas().stream().filter(x -> x.hasAbstraction(AreaHtml.class))
				.findFirst().get().getAbstraction(AreaHtml.class);
		// The title is the first area with an AreaHtml among the first group's sorted areas; it
		// must use the font Arezzo in opaque white.
		assertEquals("Arezzo", title.getFont());
		assertEquals(0xFFFFFFFF, title.getTextColor());
	}

	@Test
	public void backReturnsToThePickerWithTheSamePhotos() throws Exception {
		toStyle();
		up();
		UIS_PurePhotoselection<?, ?> back = AppStarter.waitFor(a, UIS_PurePhotoselection.class, 10000);
		assertNotNull(back);
		TreeSet<String> sel = new TreeSet<>();
		// The TreeSet sorts and drops duplicates, so comparing it with the sorted picked list
		// checks that the same set of names is selected.
		back.getFilepicker().getSelection().getSelectedFiles().forEach(id -> sel.add(id.getLastSegment()));
		assertEquals(picked, new ArrayList<>(sel));
	}

	// Back from the editor: the style step gets the editor's book and no selection (see ui.UIController).
	@Test
	public void reorderedBookAsksBeforeGoingBack() throws Exception {
		toStyle();
		CWProjectBook book = Picker.project(p);
		List<AreaImage> imgs = new ArrayList<>();
		for (Group g : ((ProjectDocumentBook) book.getModel().get()).getGroups()) {
			g.getSortedAreas().stream().filter(x -> x.hasAbstraction(AreaImage.class)).map(x -> x.getAbstraction(AreaImage.class))
					.filter(x -> !x.isEmpty()).forEach(imgs::add);
		}
		Id first = imgs.get(0).getImage();
		// Exchanging the images of the first two filled image areas changes the book's photo order
		// without changing which photos it holds.
		imgs.get(0).setImage(imgs.get(1).getImage());
		imgs.get(1).setImage(first);
		UIController<?> c = UIController.getInstance(a);
		InfoAssistent info = new InfoAssistent(ArticleCategory.PureBook, ArticleCategory.Photobook);
		info.setIdArticle(7653);
		// The style step is entered as the editor would enter it, with the reordered book and
		// article 7653. The wait also needs the default style's previews, so the screen is ready
		// before up is tapped.
		UIStates.setGoingForward(c, () -> new UIS_AssistentStylePure<>(c, null, book, null, false, "from editor", info, true));
		UIS_AssistentStylePure<?, ?> s = (UIS_AssistentStylePure<?, ?>) AppStarter.waitFor(a,
				x -> x instanceof UIS_AssistentStylePure && find("129138_") != null, 10000);
		up();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.pure_editor_back_confirm), shadowOf(d).getMessage().toString());
		// While the confirmation shows, the current state stays s; only the positive button leads
		// on to the picker.
		assertSame(s, a.getUIHost().getCurrent());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(AppStarter.waitFor(a, UIS_PurePhotoselection.class, 10000));
	}

	// The default style is missing on the server when the picker makes the book; it is put back before the retry.
	@Test
	public void failedDownloadAsksAndRetryLoads() throws Exception {
		Path stub = Paths.get("stubs/content"), content = Files.createTempDirectory("content");
		// Files.walk yields each folder before its contents, so copying a folder first creates it
		// empty in the copy and its files then have a place to go. REPLACE_EXISTING lets the root
		// be copied onto the temporary folder, which already exists and is still empty.
		for (Path f : (Iterable<Path>) Files.walk(stub)::iterator) {
			Files.copy(f, content.resolve(stub.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		Path style = content.resolve("designstyles/129138.json");
		Files.delete(style);
		// Pointing the content address at the copy lets the test delete and restore one style file
		// while the app runs.
		System.setProperty(DLCManager.CONTENT_URL_PROPERTY, content.toUri().toString());
		try {
			a = Ui.startScreen();
			p = Picker.open(a);
			AppStarter.waitFor(a, s -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			// The failed download leaves the picker without a book, so project reads null.
			assertNull(Picker.project(p));
			Files.copy(stub.resolve("designstyles/129138.json"), style);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			List<String> one = Picker.pick(a, p, 1);
			// After the retry, one tapped photo is enough to show that the book is made and
			// filled.
			assertEquals(one, Picker.book(a, p, one));
		} finally {
			System.clearProperty(DLCManager.CONTENT_URL_PROPERTY);
		}
	}

	@Test
	public void startPrefetchRegistersTheStylesAndTheFont() {
		a = AppStarter.start();
		DLCManager dlc = UIController.getInstance(a).getCEWE().getModule(CWMResources.class).getFactory().getDlcManager();
		String[][] want = {{"FONT", "Arezzo"}, {"DESIGN_STYLE", "129138"}, {"DESIGN_STYLE", "129139"}};
		// Polls for up to 30 s until every pair is registered, then asserts each pair so that a
		// failure names the missing id.
		AppStarter.waitFor(a, s -> Arrays.stream(want).allMatch(w -> registered(dlc, w)), 30000);
		for (String[] w : want) {
			assertTrue(w[1], registered(dlc, w));
		}
	}

	private static boolean registered(DLCManager dlc, String[] w) {
		Set<String> ids = dlc.getDefaults().getIds().get(w[0]);
		// An id counts only when the defaults list it under its type and the manager also has its
		// file; valueOf throws for a type name that is not a DLCType constant.
		return ids != null && ids.contains(w[1]) && dlc.getFile(DLCManager.DLCType.valueOf(w[0]), w[1]) != null;
	}
}
