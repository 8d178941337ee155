/*
 * Checks where the app goes on start. A first run shows the three onboarding pages before the
 * start screen, and a later start goes straight to it. The development flag leads to the
 * development screen, and a deep link arriving through ProjectSpecifics ends on a new start
 * screen.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;

import androidx.viewpager.widget.ViewPager;

import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.cewepure.ui.task.startscreen.debug.UIS_Development;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_PureOnboarding;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstRunShowsOnboardingThenStart() {
		ActivityCewePure a = AppStarter.start();
		assertNotNull(AppStarter.waitFor(a, UIS_PureOnboarding.class, 60000));
		// the wait screen came first (setup is quick here: it is gone when start() returns)
		assertEquals("Forward to UIS_Wait", ShadowLog.getLogsForTag("UIStates").get(0).msg);
		// The current page index must rise 0, 1, 2 with each click; after the third click the
		// pager hands over to the start screen.
		ViewPager pager = (ViewPager) Ui.find(a.getUIHost(), ViewPager.class::isInstance);
		assertEquals(3, pager.getAdapter().getCount());
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pager.getCurrentItem());
			Ui.clickButton(a, true);
		}
		UIS_Start s = AppStarter.waitFor(a, UIS_Start.class, 10000);
		// Once onboarding is done, isOnboardingNeeded must be false for the controller, which is
		// what lets a later start skip it.
		assertFalse(UIS_PureOnboarding.isOnboardingNeeded((UIController) s.getController()));
	}

	@Test
	public void secondStartGoesToStart() {
		Ui.startScreen();
		// Ui.startScreen runs the first start through onboarding; starting again on the same data
		// must land on UIS_Start.
		assertTrue(AppStarter.waitForScreen(AppStarter.start(), 60000) instanceof UIS_Start);
	}

	@Test
	public void developmentModeLeadsToDevelopmentScreen() {
		System.setProperty("app.development", "true");
		try {
			// The property is cleared in finally so the development flag never leaks into other
			// tests in the same JVM.
			assertNotNull(AppStarter.waitFor(Ui.onboard(), UIS_Development.class, 10000));
		} finally {
			System.clearProperty("app.development");
		}
	}

	// No intent carries it here: the framework's call through ProjectSpecifics.
	@Test
	public void deepLinkOpenEditorKindLandsOnStart() {
		ActivityCewePure a = Ui.startScreen();
		UIS_Start s = (UIS_Start) a.getUIHost().getCurrent();
		ProjectSpecifics.switchToUIS(UIStates.UIDirection.Forward, s.getController(), "deep link", 1, false, null);
		// Waiting for a state other than s shows that a new UIS_Start was built rather than the
		// old one kept.
		assertTrue(AppStarter.waitFor(a, x -> x != s, 10000) instanceof UIS_Start);
	}
}
