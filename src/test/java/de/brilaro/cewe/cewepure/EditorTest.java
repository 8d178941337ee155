/*
 * Checks the book editor reached through Editor.open(): the spread overview, the help hint,
 * opening and swiping half pages, selecting areas, leaving with a save, the cover preview and
 * drawing without page backgrounds. Each test starts its own activity lazily in open(); a second
 * open() in the same test resumes from the style assistant and reaches a new editor state. Private
 * fields are read through Editor.f, so the field names used here must match the editor's classes.
 */
package de.brilaro.cewe.cewepure;

import static de.brilaro.cewe.cewepure.Editor.closeHelp;
import static de.brilaro.cewe.cewepure.Editor.f;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.help.IDynamicHelp;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PPE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.RE_Image;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.PureEngineController;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewBackgroundView;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPage;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPages;
import de.brilaro.cewe.cewepure.ui.task.editor.artworkdrawer.ArtworkDrawerPureBook;
import de.brilaro.cewe.cewepure.ui.task.help.PureHelpProperties;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.wdg.android.AndroidBitmap;
import de.brilaro.wdg.android.AndroidGraphics;
import de.brilaro.wdg.android.AndroidCanvas;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * JUnit makes a new instance for every test, so each test gets its own activity and nothing
	 * carries over.
	 */
	private ActivityCewePure a;

	private UIS_EditorPure<?, ?> open() throws Exception {
		if (a == null) {
			a = Ui.startScreen();
		}
		return Editor.open(a);
	}

	private void pause(long ms) {
		Editor.pause(a, ms);
	}

	private ViewHalfPages halfPage(UIS_EditorPure<?, ?> e) throws Exception {
		return Editor.halfPage(a, e);
	}

	@Test
	public void opensWithOneRectPerSpread() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		// The overview holds 12 group rects, the cover being rect 0.
		assertEquals(12, ((TreeSet<?>) f(f(e, "mGroupsView"), "mGroupRects")).size());
		assertNotNull(((View) f(e, "mViewBottomActionBar")).getParent());
		// the spreads shown are cached; a new layout pass releases those caches
		View groups = (View) f(e, "mGroupsView");
		Ui.idle(a, 300);
		List<AndroidBitmap> caches = new ArrayList<>();
		// Collects the bitmaps cached by the rects drawn so far; at least one must exist.
		for (Object r : (TreeSet<?>) f(groups, "mGroupRects")) {
			if (f(r, "cache") != null) {
				caches.add((AndroidBitmap) f(r, "cache"));
			}
		}
		assertFalse(caches.isEmpty());
		// An exact width with an unspecified height forces a new measure, after which every
		// collected cache bitmap must be recycled.
		groups.measure(View.MeasureSpec.makeMeasureSpec(groups.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		for (AndroidBitmap b : caches) {
			assertTrue(b.getDelegate().isRecycled());
		}
	}

	@Test
	public void overviewHintShowsOnce() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		IDynamicHelp h = (IDynamicHelp) f(e, "mDynamicHelp");
		assertNotNull(h);
		((android.widget.Button) Ui.find(h.getView(), android.widget.Button.class::isInstance)).performClick();
		// A second after the help's button is clicked, the help is GONE and its stored properties
		// say not to show the overview help again.
		pause(1000);
		assertEquals(View.GONE, h.getView().getVisibility());
		Map<?, ?> stored = ((UIController<?>) f(e, "mController")).loadDataPersistent("DynamicHelp", UIS_EditorPure.class).get();
		assertFalse(((PureHelpProperties) stored.get("helpProperties")).isShowOverviewHelp());
		// Back leaves the editor; reopening it builds a new editor state that, with the flag
		// stored, creates no help at all.
		a.onBackPressed();
		UIS_EditorPure<?, ?> e2 = open();
		assertNotSame(e, e2);
		assertNull(f(e2, "mDynamicHelp"));
	}

	@Test
	public void touchOpensHalfPage() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		// closeHints false leaves the first half page's hint visible for the check below.
		ViewHalfPages hp = Editor.halfPage(a, e, 2, false);
		// Rect 2 opens DoublePage1, focused on its right plane, with the way back to the overview
		// shown.
		assertEquals(GroupId.DoublePage1, hp.getFocusedGroup());
		assertTrue(hp.isOnRightPlane());
		assertEquals(View.VISIBLE, ((View) f(e, "mViewToOverview")).getVisibility());
		// a first half page with a photo shows its hint
		assertNotNull(Ui.text(a.getWindow().getDecorView(), a.getString(R.string.editor_pure_help_change_photo)));
		// the page keeps clear of the bottom bar
		ViewBackgroundView page = (ViewBackgroundView) Ui.find(hp, ViewBackgroundView.class::isInstance);
		// The page content's bottom margin equals the bottom bar's height.
		assertEquals(ViewSingleBigButtonBottomBar.getBottomBarHeight(), ((ViewGroup.MarginLayoutParams) page.getContent().getLayoutParams()).bottomMargin);
	}

	// From the cover the next half page is DoublePage0's right one: its left one (inside the cover) is not editable.
	@Test
	public void swipeGoesToNextEditableHalfPage() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		ViewHalfPages hp = Editor.halfPage(a, e, 0);
		assertEquals(GroupId.Cover, hp.getFocusedGroup());
		for (GroupId g : new GroupId[]{GroupId.DoublePage0, GroupId.DoublePage1}) {
			((ViewPager) hp).setCurrentItem(((ViewPager) hp).getCurrentItem() + 1, false);
			// Pages without smooth scrolling; after 400 ms the focus must be DoublePage0's right
			// plane, then DoublePage1's left.
			Ui.idle(a, 400);
			assertEquals(g, hp.getFocusedGroup());
			assertEquals(g == GroupId.DoublePage0, hp.isOnRightPlane());
		}
	}

	// The cover's right half page holds a text under its photo: a tap selects the box tapped, and the next frame keeps it.
	@Test
	public void tapSelectsAreaInHalfPage() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		ViewHalfPages hp = Editor.halfPage(a, e, 0);
		PureEngineController c = (PureEngineController) f(e, "mEngineCtrl");
		// The right view of the cover, taken from the pager's view map; it must not be caching.
		ViewHalfPage v = (ViewHalfPage) f(((Map<?, ?>) f(hp, "mViewMap")).get(GroupId.Cover), "right");
		assertFalse(v.isCaching());
		// Maps the cover's model coordinates to pixels of this right-plane view at its current
		// size.
		IMatrix m = ViewHalfPage.computeMatrix(c.getData(), GroupId.Cover, true, v.getWidth(), v.getHeight());
		// the text first: a tap on the photo opens the photo picker over the page
		List<Area> areas = new ArrayList<>(c.getData().getGroup(GroupId.Cover).getSortedAreas());
		Collections.reverse(areas);
		for (Area x : areas) {
			// Only the right cover's areas (ids starting with CoverR) are tapped, each at its
			// centre, and each must then be the selected area in both the controller and its touch
			// engine.
			if (x.getId().startsWith("CoverR")) {
				float[] p = {x.getLeft() + x.getWidth() / 2, x.getTop() + x.getHeight() / 2};
				m.mapPoints(p);
				Editor.tap(v, p[0], p[1]);
				Ui.idle(a, 20);
				assertSame(x, c.getSelArea());
				assertSame(x, c.getEngineTouch().getObjSelected());
			}
		}
	}

	@Test
	public void backReturnsToOverview() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		// The half page's help is closed before back, so back leaves the half page instead of
		// closing a hint.
		halfPage(e);
		closeHelp(e);
		e.dispatchBackButtonClick();
		pause(1000);
		// After a second the half pages are gone and the overview button is no longer visible.
		assertNull(f(e, "mHalfPages"));
		assertNotEquals(View.VISIBLE, ((View) f(e, "mViewToOverview")).getVisibility());
	}

	@Test
	public void leavingSavesAndReloads() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		closeHelp(e);
		e.dispatchBackButtonClick();
		assertNotNull(AppStarter.waitFor(a, UIS_AssistentStylePure.class, 20000));
		CWProject<?> p = e.getProject();
		// The project is read again from files/projects through a new workspace, so the checks see
		// what was written on leaving.
		ProjectDocumentBook doc = (ProjectDocumentBook) new CWWorkspace(new File(a.getFilesDir(), "projects")).load(p.getId()).get().getModel().get();
		assertEquals("129138", doc.getDesignStyleId());
		// The 22 picked photos, the same set on disk as in memory.
		assertEquals(22, PureEngineController.gatherImagesInProject(doc).size());
		assertEquals(PureEngineController.gatherImagesInProject((ProjectDocumentBook) p.getModel().get()), PureEngineController.gatherImagesInProject(doc));
	}

	@Test
	public void coverPreviewRenders() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		// getDeclaredMethod looks only in the editor's own runtime class; the private method is
		// opened through reflection.
		java.lang.reflect.Method m = e.getClass().getDeclaredMethod("getProductPreviewEngine");
		m.setAccessible(true);
		PPE_Cewe ppe = (PPE_Cewe) m.invoke(e);
		Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		// Renders the product preview into a 400 × 400 bitmap and ignores the callback; the test
		// passes only if at least one cached image element holds a bitmap.
		ppe.render(new AndroidCanvas(new Canvas(b)), 400, 400, x -> {});
		int n = 0;
		for (Object r : ((Map<?, ?>) f(f(ppe, "mEngineRenderPreview"), "mCacheElements")).values()) {
			if (r instanceof RE_Image && f(r, "mBmp") != null) n++;
		}
		assertTrue(n > 0);
	}

	// The page backgrounds gone from the downloaded content: a spread is still drawn, on empty page bands.
	@Test
	public void spreadDrawsWithoutItsPageBackgrounds() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		// Every file in dlc/backgrounds is deleted, and each delete must succeed.
		for (File f : new File(a.getFilesDir(), "dlc/backgrounds").listFiles()) {
			assertTrue(f.delete());
		}
		// A drawer built on the editor's model editor with the factor 0.4f, then set to
		// DoublePage1.
		ArtworkDrawerPureBook d = new ArtworkDrawerPureBook(AndroidGraphics.getInstance(),
				((CWMResources) UIController.getInstance(a).getCEWE().getModule(CWMResources.class)).getFactory(),
				(BookEditor) f(f(e, "mEngineCtrl"), "mModelEditor"), 0.4f);
		d.setGroupId(GroupId.DoublePage1);
		Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// Draws into 400 × 200 with the inner rect from 50,20 to 350,180; there is no assertion,
		// so the test passes as long as drawing does not throw.
		d.drawBackground(new AndroidCanvas(new Canvas(b)), new RectF(0, 0, 400, 200), new RectF(50, 20, 350, 180), 0, 0, 0, 0);
	}
}
