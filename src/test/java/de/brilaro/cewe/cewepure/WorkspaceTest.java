/*
 * Drives the development screen's project list and the account screen under Robolectric. workspace
 * taps the list's entry on the development screen and returns the first visible ListView. Each
 * list test creates one project, checks that it is the only row, taps it and checks by project id
 * which screen opens. The third test reaches the account screen from the start screen and leaves
 * by the toolbar's up button. controller needs the current screen to be an AbsUIS whose controller
 * is a UIController.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.task.my_account.UIS_MyAccount;
import de.brilaro.cewe.applib.core.ui.task.workspace.UIS_Workspace;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.cewepure.ui.task.startscreen.debug.UIS_Development;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;
import de.brilaro.projectmanager.meta.DTProjectStatus;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import std.datasource.DataSourcePool;

// The project manager (reached from the development screen) and the account screen.
@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {
	@After
	public void off() {
		// The property is JVM-wide, so clearing it keeps a value set during one test from reaching
		// the next.
		System.clearProperty("app.development");
	}

	static UIController controller(ActivityCewePure a) {
		return (UIController) ((de.brilaro.cewe.applib.core.ui.task.AbsUIS<?, ?>) a.getUIHost().getCurrent()).getController();
	}

	static ListView workspace(ActivityCewePure a) {
		DevelopmentTest.tap(a, "UIS_UIWorkspace");
		assertNotNull(AppStarter.waitFor(a, UIS_Workspace.class, 10000));
		// The list is laid out and drawn before its rows are read.
		Ui.idle(a, 300);
		return (ListView) Ui.find(a.getUIHost(), ListView.class::isInstance);
	}

	static boolean hasProgress(View v) {
		boolean found = v instanceof ProgressBar;
		// The search stops at the first ProgressBar found in v or below it.
		for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = hasProgress(((ViewGroup) v).getChildAt(i));
		}
		return found;
	}

	@Test
	public void aFullBookOpensInTheEditorAndBackLeadsToTheProjectManager() throws Exception {
		ActivityCewePure a = DevelopmentTest.dev();
		DevelopmentTest.tap(a, "Startscreen");
		assertNotNull(AppStarter.waitFor(a, UIS_Start.class, 10000));
		// The editor's project is the one the list must show later.
		String id = Editor.open(a).getProject().getId();
		ProjectSpecifics.switchToUISDevelopment(UIStates.UIDirection.Forward, controller(a));
		assertNotNull(AppStarter.waitFor(a, UIS_Development.class, 10000));

		ListView list = workspace(a);
		// There is exactly one row: the book opened in the editor above.
		assertEquals(1, list.getCount());
		assertEquals(a.getString(R.string.pure_project_default_title), ((TextView) list.getChildAt(0)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		UIS_EditorPure<?, ?> e = AppStarter.waitFor(a, UIS_EditorPure.class, 30000);
		assertEquals(id, e.getProject().getId());
		// a waiting dialog was shown while the book's content was fetched, and is gone
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> hasProgress(d.getWindow().getDecorView())));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		Ui.idle(a, 1000);
		// Help is closed first; back then leads to the project list, and a second back leads to
		// the development screen.
		Editor.closeHelp(e);
		a.onBackPressed();
		assertNotNull(AppStarter.waitFor(a, UIS_Workspace.class, 10000));
		a.onBackPressed();
		assertNotNull(AppStarter.waitFor(a, UIS_Development.class, 10000));
	}

	@Test
	public void aBookWithEmptyPagesOpensInThePhotoSelection() throws Exception {
		ActivityCewePure a = DevelopmentTest.dev();
		// a finished book whose photos are all gone
		CWProjectBook book = UtilProjectPure.createWithImages(a, controller(a).getCEWE().getModule(CWMResources.class).getFactory(),
				new DataSourcePool(), new ArrayList<>(), UtilPureBook.getDefaultTexts(a.getResources()), null);
		// An empty image list with status Normal gives a book marked finished but without photos,
		// so tapping it opens the photo selection instead of the editor.
		book.updateStatus(DTProjectStatus.ProjectStatus.Normal);
		ListView list = workspace(a);
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		UIS_PurePhotoselection<?, ?> p = AppStarter.waitFor(a, UIS_PurePhotoselection.class, 30000);
		assertNotNull(p);
		Ui.idle(a, 1000);
		assertEquals(book.getId(), Picker.project(p).getId());
	}

	@Test
	public void myAccountShowsTheUsersDataAndUpLeadsToStart() {
		ActivityCewePure a = Ui.startScreen();
		ProjectSpecifics.switchToUISMyAccount(UIStates.UIDirection.Forward, controller(a));
		assertNotNull(AppStarter.waitFor(a, UIS_MyAccount.class, 10000));
		// This waits up to 5 s for the orders text to show; its result isn't checked here, because
		// the asserts below check it.
		AppStarter.waitFor(a, s -> Ui.text(a.getUIHost(), a.getString(R.string.my_account_no_orders)) != null, 5000);
		assertNotNull(Ui.text(a.getUIHost(), a.getString(R.string.my_account_good)));
		assertNotNull(Ui.text(a.getUIHost(), a.getString(R.string.my_account_no_orders)));
		// The toolbar's first visible ImageButton is taken as its up button.
		Ui.click(a, Ui.find(a.getToolbar(), ImageButton.class::isInstance));
		assertNotNull(AppStarter.waitFor(a, UIS_Start.class, 10000));
	}
}
