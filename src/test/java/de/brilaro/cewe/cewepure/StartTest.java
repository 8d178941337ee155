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
		// the wait screen came first (setup is quick here: it is gone when the start returns)
		assertEquals("Forward to UIS_Wait", ShadowLog.getLogsForTag("UIStates").get(0).msg);
		ViewPager pager = Ui.find(a.getUIHost(), ViewPager.class);
		assertEquals(3, pager.getAdapter().getCount());
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pager.getCurrentItem());
			Ui.clickButton(a, true);
		}
		UIS_Start s = AppStarter.waitFor(a, UIS_Start.class, 10000);
		assertNotNull(s);
		assertFalse(UIS_PureOnboarding.isOnboardingNeeded((UIController) s.getController()));
	}

	@Test
	public void secondStartGoesToStart() {
		Ui.startScreen();
		ActivityCewePure b = AppStarter.start();
		assertTrue(AppStarter.waitForScreen(b, 60000) instanceof UIS_Start);
	}

	@Test
	public void developmentModeLeadsToDevelopmentScreen() {
		System.setProperty("app.development", "true");
		try {
			ActivityCewePure a = AppStarter.start();
			assertNotNull(AppStarter.waitFor(a, UIS_PureOnboarding.class, 60000));
			for (int i = 0; i < 3; i++) {
				Ui.clickButton(a, true);
			}
			assertNotNull(AppStarter.waitFor(a, UIS_Development.class, 10000));
		} finally {
			System.clearProperty("app.development");
		}
	}

	@Test
	public void deepLinkOpenEditorKindLandsOnStart() {
		UIS_Start s = Ui.startScreen();
		ActivityCewePure a = (ActivityCewePure) s.getController().getActivity();
		ProjectSpecifics.switchToUIS(UIStates.UIDirection.Forward, s.getController(), "deep link", 1, false, null);
		assertTrue(AppStarter.waitFor(a, x -> x != s, 10000) instanceof UIS_Start);
	}
}
