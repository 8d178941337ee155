/*
 * Starts the app once under Robolectric, waits for the first screen past UIS_Wait, and prints its
 * class name and the view tree. The test fails when no screen came or it is still the wait screen;
 * main runs this as a program.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.assertFalse;

import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.cewe.applib.core.ui.task.appsetup.UIS_Wait;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

// Starts the app and prints the first screen after the wait screen with its view tree.
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() {
		ActivityCewePure activity = AppStarter.start();
		// The system property app.time gives the wait in seconds, 120 by default, so app.time=30
		// waits 30000 ms.
		AbsUserInterfaceState s = AppStarter.waitForScreen(activity, Long.getLong("app.time", 120) * 1000);
		System.out.println("Screen: " + (s == null ? "none" : s.getClass().getName()));
		System.out.print(AppStarter.viewTree(activity.getContentRoot()));
		assertFalse("still waiting", s == null || s instanceof UIS_Wait);
	}

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(RunApp.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		// The exit code is 0 only when the test passed and 1 otherwise, so a script can check the
		// outcome.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
