package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;

import android.view.View;

import de.brilaro.cewe.cewepure.ui.task.photobook_ad.UISPhotobookAd;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
	@Test
	public void homeClosesMenuAndMoreAppsOpensAdWhoseUpGoesBack() {
		ActivityCewePure a = (ActivityCewePure) Ui.startScreen().getController().getActivity();
		View root = a.getContentRoot();
		String more = a.getString(R.string.pure_more_in_play_store);
		Ui.up(a);
		assertNotNull(Ui.text(root, more));
		Ui.click(a, Ui.text(root, a.getString(R.string.nav_home)));
		assertNull(Ui.text(root, more));
		Ui.up(a);
		Ui.click(a, Ui.text(root, more));
		assertNotNull(AppStarter.waitFor(a, UISPhotobookAd.class, 5000));
		Ui.up(a);
		assertNotNull(AppStarter.waitFor(a, UIS_Start.class, 5000));
	}
}
