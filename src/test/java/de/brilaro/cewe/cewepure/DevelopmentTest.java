/*
 * Drives the development start screen and the parent app's debug view through the running
 * activity. Each button's effect is checked through states, dialogs, logs, files and started
 * intents. dev() sets the app.development property, starts the app and waits for UIS_Development,
 * and off() clears the property after every test because it is JVM-wide. bastel() then pushes
 * UIS_Bastel, a state hosting the debug view, and button() and tap() find views by their exact
 * text and click them. Many results show only in ShadowLog, so logged() and waitLogged() scan the
 * entries collected during the test.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.developercfg.ViewManagementConsole;
import de.brilaro.cewe.applib.core.ui.task.order_status.OrderInfoQueryActivity;
import de.brilaro.cewe.applib.core.ui.task.workspace.UIS_Workspace;
import de.brilaro.projectmanager.meta.DTProjectStatus;
import de.brilaro.cewe.book.CWProjectPureBook;
import de.brilaro.cewe.cewefotowelt.ui.task.startscreen_new.debug.ViewBastel;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.cewepure.ui.task.startscreen.debug.UIS_Development;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// The development screen's jobs (development mode: the setting app.development).
@RunWith(RobolectricTestRunner.class)
public class DevelopmentTest {
	static ActivityCewePure dev() {
		// Set before Ui.onboard so the app comes up in development mode; the wait of up to 10 s
		// for UIS_Development confirms it did.
		System.setProperty("app.development", "true");
		ActivityCewePure a = Ui.onboard();
		assertNotNull(AppStarter.waitFor(a, UIS_Development.class, 10000));
		Ui.idle(a, 300);
		return a;
	}

	// The view with exactly this text, shown or scrolled away.
	static View button(View v, String text) {
		// Depth first in child order, and the first match wins; visibility is not checked, so
		// hidden views match too. contentEquals compares the text as a CharSequence, so styled
		// text matches as well.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = button(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static void tap(ActivityCewePure a, String text) {
		View b = button(a.getContentRoot(), text);
		// The label is the failure message, so a failed lookup names the missing button.
		assertNotNull(text, b);
		// performClick calls the listener directly, without a touch; the looper then gets 300 ms.
		b.performClick();
		Ui.idle(a, 300);
	}

	static String message(Dialog d) {
		// Works only for dialogs holding the platform message view; for any other dialog this
		// throws.
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@After
	public void off() {
		// The property is JVM-wide, so it is cleared after every test.
		System.clearProperty("app.development");
	}

	@Test
	public void startScreenAndProjectManagerAndBack() {
		ActivityCewePure a = dev();
		UIS_Development d = (UIS_Development) a.getUIHost().getCurrent();
		// The toolbar has a background, and the state host starts just below it: its top margin
		// equals the toolbar height.
		assertNotNull(a.getToolbar().getBackground());
		assertEquals(a.getToolbar().getHeight(), ((ViewGroup.MarginLayoutParams) a.getUIHost().getLayoutParams()).topMargin);
		View bastel = Ui.find(a.getUIHost(), de.brilaro.cewe.cewepure.ui.task.startscreen.debug.ViewBastel.class::isInstance);
		// The debug view fills the host's full height.
		assertEquals(a.getUIHost().getHeight(), bastel.getHeight());

		tap(a, "Startscreen");
		assertNotNull(AppStarter.waitFor(a, UIS_Start.class, 10000));
		a.onBackPressed();
		// Back from the start screen builds a new development state instead of returning to the
		// old instance.
		assertNotSame(d, AppStarter.waitFor(a, UIS_Development.class, 10000));

		tap(a, "UIS_UIWorkspace");
		UIS_Workspace<?, ?> w = AppStarter.waitFor(a, UIS_Workspace.class, 10000);
		assertNotNull(w);
		Ui.idle(a, 300);
		ListView list = (ListView) Ui.find(a.getUIHost(), ListView.class::isInstance);
		// The workspace is empty in this fresh app: the list has zero entries and is as wide as
		// the host.
		assertEquals(0, list.getCount());
		assertEquals(a.getUIHost().getWidth(), list.getWidth());
		// The toolbar's image button leads back to the development state.
		Ui.click(a, Ui.find(a.getToolbar(), ImageButton.class::isInstance));
		assertNotNull(AppStarter.waitFor(a, UIS_Development.class, 10000));

		a.onBackPressed();
		// Back on the development screen finishes the activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void managementConsoleRunsAnAction() throws Exception {
		ActivityCewePure a = dev();
		UIController c = (UIController) ((UIS_Development) a.getUIHost().getCurrent()).getController();
		// Stores null so the console starts without saved settings; it then offers the single
		// entry cmp_ad.off.
		c.saveDataPersistent("settings", ViewManagementConsole.class, null);
		tap(a, "Show Management CONSOLE");
		android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(1, d.getListView().getCount());
		assertEquals("cmp_ad.off", d.getListView().getAdapter().getItem(0));
		// Clicking entry 0 (null view, id 0) runs that action, which stores cmp_ad as false.
		d.getListView().performItemClick(null, 0, 0);
		Ui.idle(a, 300);
		Map<String, Object> settings = c.loadDataPersistent("settings", ViewManagementConsole.class).get();
		assertEquals(false, settings.get("cmp_ad"));
	}

	@Test
	public void crashInFutureIsShownInAnErrorDialog() {
		ActivityCewePure a = dev();
		tap(a, "Crash in Future");
		// One second lets the failed future reach the error dialog.
		Ui.idle(a, 1000);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("provoked crash", message(d));
	}

	@Test
	public void stateSwitchTestGoesToATestStateAndBack() {
		ActivityCewePure a = dev();
		UIS_Development d = (UIS_Development) a.getUIHost().getCurrent();
		// Clicked directly rather than through tap(), so a missing button fails with a null
		// pointer. The state named blub must show within 3 s, then a new development state
		// replaces it.
		button(a.getContentRoot(), "giveItToMeBaby").performClick();
		assertEquals("blub", AppStarter.waitFor(a, s -> "blub".equals(s.getName()), 3000).getName());
		assertNotSame(d, AppStarter.waitFor(a, UIS_Development.class, 5000));
	}

	// The parent app's debug view in a host screen of that app (the README's example).
	static class UIS_Bastel extends AbsUIS<UIController, WDYActivity> {
		/**
		 * Package-visible so bastel() can return it to the tests.
		 */
		final ViewBastel mView;

		UIS_Bastel(UIController controller) throws SwitchingException {
			super(controller, "bastel");
			// Built on this app's controller and added as the state's only view.
			mView = new ViewBastel(controller);
			addView(mView);
		}

		protected boolean releasePriorStateChange(Runnable r) {
			return false;
		}

		/**
		 * Passes the state's measure specs unchanged to the debug view.
		 */
		public void onMeasure(int w, int h) {
			mView.measure(w, h);
		}

		public void onLayout(boolean c, int l, int t, int r, int b) {
			// Lays the view out at the origin with the state's own size, r - l by b - t, so it
			// covers the whole state.
			mView.layout(0, 0, r - l, b - t);
		}
	}

	// Development mode, then the host screen with the debug view; unleash: its hidden buttons shown.
	static ViewBastel bastel(ActivityCewePure a, boolean unleash) {
		UIController c = (UIController) ((UIS_Development) a.getUIHost().getCurrent()).getController();
		// Asks the controller to go forward to a new UIS_Bastel; the state appears later, so it is
		// waited for.
		c.setGoingForward(() -> new UIS_Bastel(c));
		UIS_Bastel b = AppStarter.waitFor(a, UIS_Bastel.class, 5000);
		Ui.idle(a, 300);
		// Unleashing taps the view's own button, which reveals the hidden buttons checked in the
		// next test.
		if (unleash) {
			tap(a, "Unleash the buttons");
		}
		return b.mView;
	}

	static boolean logged(String text) {
		// Searches every entry ShadowLog collected, under any tag, by substring; entries without a
		// message are skipped.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
	}

	static void waitLogged(ActivityCewePure a, String text, long ms) {
		// waitFor serves only to pump the looper here because the predicate ignores the state; the
		// assertion then fails if the text never appeared in time.
		AppStarter.waitFor(a, s -> logged(text), ms);
		assertTrue(text, logged(text));
	}

	@Test
	public void parentDebugViewRunsTheHostsActionsAndUnleashesItsButtons() {
		ActivityCewePure a = dev();
		ViewBastel v = bastel(a, false);
		List<String> ran = new ArrayList<>();
		// The host's actions replace the view's own, so the three taps only record their names, in
		// order.
		v.setActionStartScreen(() -> ran.add("start"));
		v.setActionWorkspace(() -> ran.add("workspace"));
		v.setActionCrashFuture(() -> ran.add("crash"));
		tap(a, "Startscreen");
		tap(a, "Show Workspace Manager");
		tap(a, "Crash in Future");
		assertEquals(Arrays.asList("start", "workspace", "crash"), ran);

		LinearLayout ll = (LinearLayout) v.getChildAt(0);
		View unleash = button(v, "Unleash the buttons");
		// Before unleashing, the unleash button is the sixth child (index 5) and MemInfo is not in
		// the tree at all.
		assertEquals(5, ll.indexOfChild(unleash));
		assertNull(button(v, "MemInfo"));
		tap(a, "Unleash the buttons");
		// After the tap the button stays in place but INVISIBLE. Thirteen buttons were inserted
		// ahead of it, so its index goes from 5 to 18, with E-Commerce-Test at 2 and GoTo Order
		// Info at 14.
		assertEquals(View.INVISIBLE, unleash.getVisibility());
		assertEquals("E-Commerce-Test", ((TextView) ll.getChildAt(2)).getText());
		assertEquals("GoTo Order Info", ((TextView) ll.getChildAt(14)).getText());
		assertEquals(18, ll.indexOfChild(unleash));
	}

	@Test
	public void campaignAndECommerceTestsAreLogged() {
		ActivityCewePure a = dev();
		bastel(a, true);
		// Each label and the log text expected from it stand at the same position in the two
		// arrays; the messages are checked only for presence, not for order.
		for (String b : new String[] {"Test campaign-login", "Test campaign-cart", "Test campaign-editor", "Test campaign-showproduct",
				"Test campaign-welcome", "Start Campaign-Test", "E-Commerce-Test", "Jonas dem sein Button"}) {
			tap(a, b);
		}
		for (String m : new String[] {"track login false", "track into cart []", "track open editor []", "track show products POSTCARD",
				"track welcome", "start campaign postcardtest", "event campaign custom testing", "campaign self-test"}) {
			assertTrue(m, logged(m));
		}
	}

	// The host's part a device plays: one memory info per process asked for.
	@Implements(ActivityManager.class)
	public static class ShadowProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// One empty MemoryInfo per pid, so the array always matches the request in length and
			// holds no null entry.
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
			}
			return infos;
		}
	}

	@Test
	@Config(shadows = ShadowProcessMemory.class)
	public void memInfoIsLogged() {
		ActivityCewePure a = dev();
		bastel(a, true);
		tap(a, "MemInfo");
		List<String> lines = new ArrayList<>();
		// Keeps the label before the first ':' of each MemInfo-tagged line; the labels below must
		// match the logged text exactly, while extra lines are allowed.
		ShadowLog.getLogsForTag("MemInfo").forEach(l -> lines.add(l.msg.split(":")[0]));
		assertTrue(lines.toString(), lines.containsAll(Arrays.asList("MemClass", "Available Mem", "Total Mem", "Treshold", "Low Mem",
				"PrivateMem-clean", "PrivateMem-dirty", "TotalPss",
				"Runtime-TotalMemory", "Runtime-FreeMemory", "Runtime-MaxMemory", "Debug-NativHeapAlloc")));
	}

	@Test
	public void maintenanceErrorDialog() {
		ActivityCewePure a = dev();
		bastel(a, true);
		tap(a, "Test Error-Dialog");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The dialog text must equal the app's maintenance message resource.
		assertEquals(a.getString(R.string.maintenance_message), message(d));
	}

	@Test
	public void libraryTestShowsItsMessageAndWaitingDialogs() {
		ActivityCewePure a = dev();
		bastel(a, false);
		// Mein Button exists in the debug view without unleashing.
		View button = button(a.getContentRoot(), "Mein Button");
		long start = System.currentTimeMillis();
		button.performClick();
		// the click returns at once: its three billion steps run in the background
		assertTrue(System.currentTimeMillis() - start < 1500);
		Ui.idle(a, 300);
		assertTrue(logged("Cool!"));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
				&& "Hello World from fatlib".equals(message(d))));
		// Right after the click one waiting dialog is open, then three at once, then none; the
		// last two waits allow 10 s and 20 s.
		assertEquals(1, waiting());
		AppStarter.waitFor(a, s -> waiting() == 3, 10000);
		assertEquals(3, waiting());
		AppStarter.waitFor(a, s -> waiting() == 0, 20000);
		assertEquals(0, waiting());
	}

	// Waiting dialogs open: those showing a progress wheel.
	static long waiting() {
		// A dialog counts only while it is showing and only if its decor view holds a ProgressBar.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && Ui.find(d.getWindow().getDecorView(), ProgressBar.class::isInstance) != null).count();
	}

	@Test
	public void wizBenchmarkLoadsTheWorkspaceIndex() throws Exception {
		ActivityCewePure a = dev();
		ViewBastel v = bastel(a, false);
		UIController c = (UIController) ((UIS_Bastel) a.getUIHost().getCurrent()).getController();
		// Two new book projects, so the benchmark's log must report loading 2 projects.
		c.getWorkspace().create(CWProjectPureBook.class, "one", DTProjectStatus.ProjectStatus.Normal);
		c.getWorkspace().create(CWProjectPureBook.class, "two", DTProjectStatus.ProjectStatus.Normal);
		tap(a, "benchmark the Wiz");
		// The end line is awaited first; the duration line is checked after it.
		waitLogged(a, "benchmarking wiz end", 10000);
		assertTrue(logged("duration to load 2 projects took"));
	}

	@Test
	public void junkFillWritesIntoTheResourceStore() {
		ActivityCewePure a = dev();
		bastel(a, false);
		tap(a, "Fill wiz with trash");
		waitLogged(a, "junk entries into", 30000);
		// The junk lands in subdirectories of files/wiz/trash; their files are counted one level
		// down and must total 200.
		File trash = new File(a.getFilesDir(), "wiz/trash");
		int n = 0;
		for (File dir : trash.listFiles()) {
			n += dir.list().length;
		}
		assertEquals(200, n);
	}

	@Test
	public void orderInfoAsksForANumberAndShowsItsStatus() {
		ActivityCewePure a = dev();
		bastel(a, true);
		tap(a, "GoTo Order Info");
		// The started activity is not run for the test, so the test takes the intent and builds
		// the query activity from it.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderInfoQueryActivity.class.getName(), i.getComponent().getClassName());
		OrderInfoQueryActivity q = Robolectric.buildActivity(OrderInfoQueryActivity.class, i).setup().get();
		EditText number = (EditText) Ui.find(q.getWindow().getDecorView(), EditText.class::isInstance);
		assertEquals("", number.getText().toString());
		// A number is typed into the empty field and the first Button clicked; the unknown-order
		// message for that number must then appear.
		number.setText("12345678");
		Ui.find(q.getWindow().getDecorView(), Button.class::isInstance).performClick();
		AppStarter.waitFor(a, s -> Ui.text(q.getWindow().getDecorView(), "12345678.") != null, 5000);
		assertNotNull(Ui.text(q.getWindow().getDecorView(), a.getString(R.string.order_info_unknown, "12345678")));

		// the second intent test: the number given, asked at once
		tap(a, "Order-Info-Intent-Test");
		// This intent already carries 66666666, so the answer comes without typing.
		OrderInfoQueryActivity p = Robolectric.buildActivity(OrderInfoQueryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		AppStarter.waitFor(a, s -> Ui.text(p.getWindow().getDecorView(), "66666666.") != null, 5000);
		assertNotNull(Ui.text(p.getWindow().getDecorView(), a.getString(R.string.order_info_unknown, "66666666")));
	}
}
