package de.brilaro.cewe.cewepure;

import static de.brilaro.cewe.cewepure.Editor.closeHelp;
import static de.brilaro.cewe.cewepure.Editor.f;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.help.IDynamicHelp;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PPE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.RE_Image;
import de.brilaro.cewe.applib_book.ui.task.assistent.ViewImageWithDesignInfo;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.PureEngineController;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.ViewHalfPages;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.wdg.android.AndroidCanvas;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import std.datasource.abstractions.dao.Id;

// Drawing a half page still throws: no frames (Ui.idle, Ui.click) while one shows.
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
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
		assertEquals(12, ((TreeSet<?>) f(f(e, "mGroupsView"), "mGroupRects")).size());
		assertNotNull(((View) f(e, "mViewBottomActionBar")).getParent());
	}

	@Test
	public void overviewHintShowsOnce() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		IDynamicHelp h = (IDynamicHelp) f(e, "mDynamicHelp");
		assertNotNull(h);
		((android.widget.Button) Ui.find(h.getView(), android.widget.Button.class::isInstance)).performClick();
		pause(1000);
		assertEquals(View.GONE, h.getView().getVisibility());
		a.onBackPressed();
		UIS_EditorPure<?, ?> e2 = open();
		assertNotSame(e, e2);
		assertNull(f(e2, "mDynamicHelp"));
	}

	@Test
	public void touchOpensHalfPage() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		ViewHalfPages hp = halfPage(e);
		assertEquals(GroupId.DoublePage1, hp.getFocusedGroup());
		assertTrue(hp.isOnRightPlane());
		assertEquals(View.VISIBLE, ((View) f(e, "mViewToOverview")).getVisibility());
	}

	@Test
	public void swipeGoesToNextHalfPage() throws Exception {
		ViewHalfPages hp = halfPage(open());
		((ViewPager) hp).setCurrentItem(((ViewPager) hp).getCurrentItem() + 1, false);
		pause(500);
		assertEquals(GroupId.DoublePage2, hp.getFocusedGroup());
		assertFalse(hp.isOnRightPlane());
	}

	@Test
	public void backReturnsToOverview() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		halfPage(e);
		closeHelp(e);
		e.dispatchBackButtonClick();
		pause(1000);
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
		ProjectDocumentBook doc = (ProjectDocumentBook) new CWWorkspace(new File(a.getFilesDir(), "projects")).load(p.getId()).get().getModel().get();
		assertEquals("129138", doc.getDesignStyleId());
		assertEquals(22, PureEngineController.gatherImagesInProject(doc).size());
		assertEquals(PureEngineController.gatherImagesInProject((ProjectDocumentBook) p.getModel().get()), PureEngineController.gatherImagesInProject(doc));
	}

	@Test
	public void coverPreviewRenders() throws Exception {
		UIS_EditorPure<?, ?> e = open();
		java.lang.reflect.Method m = e.getClass().getDeclaredMethod("getProductPreviewEngine");
		m.setAccessible(true);
		PPE_Cewe ppe = (PPE_Cewe) m.invoke(e);
		Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		ppe.render(new AndroidCanvas(new Canvas(b)), 400, 400, x -> {});
		int n = 0;
		for (Object r : ((Map<?, ?>) f(f(ppe, "mEngineRenderPreview"), "mCacheElements")).values()) {
			if (r instanceof RE_Image && f(r, "mBmp") != null) n++;
		}
		assertTrue(n > 0);
	}
}
