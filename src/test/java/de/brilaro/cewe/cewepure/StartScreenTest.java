/*
 * Checks the start screen's info pages and side menu on a phone-sized screen. infoPage starts the
 * app on the start screen and clicks through to a nested info page. The tests then tap a line by
 * its text and check the screen shown or, through assertOpened, the intent sent to open an
 * address.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.brilaro.cewe.cewepure.ui.task.photobook_ad.UISPhotobookAd;
import de.brilaro.cewe.cewepure.ui.task.pricelist_new.UIS_PriceList;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone: the info texts fit
public class StartScreenTest {
	// The info page (the info icon), moved on to its nested page n (0..2).
	private static ActivityCewePure infoPage(int n) {
		ActivityCewePure a = Ui.startScreen();
		// The loop clicks n + 1 times, the first click with true and the rest with false: n = 2
		// means three clicks.
		for (int i = 0; i <= n; i++) {
			Ui.clickButton(a, i == 0);
		}
		// Idles so the last page is laid out before its texts are looked up.
		Ui.idle(a, 700);
		return a;
	}

	private static void assertOpened(ActivityCewePure a, String address) {
		// Robolectric hands back the next started intent once and removes it; with none started it
		// is null and getAction fails.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(address, i.getDataString());
	}

	// catalogue, article 7653: 26 pages, 3 to 5 days by mail, 29.95 EUR
	@Test
	public void infoPagesShowTheBooksFacts() {
		String text = ((TextView) Ui.text(infoPage(1).getContentRoot(), "Pages:")).getText().toString();
		assertTrue(text, text.matches("(?s)Pages: 26.*Delivery.*3.*5.*Price: .*29.95.*"));
	}

	@Test
	public void priceHintOpensPriceList() {
		ActivityCewePure a = infoPage(1);
		Ui.click(a, Ui.text(a.getContentRoot(), "Price list"));
		assertNotNull(AppStarter.waitFor(a, UIS_PriceList.class, 5000));
		assertNotNull(Ui.text(a.getContentRoot(), "Pure Photo Book"));
	}

	@Test
	public void webLineOpensBrowser() {
		// The property is set before the app starts and cleared in finally so other tests in the
		// same JVM never see this address.
		System.setProperty("app.hps.url", "https://example.org/pc");
		try {
			ActivityCewePure a = infoPage(2);
			Ui.click(a, Ui.text(a.getContentRoot(), "PC software"));
			assertOpened(a, "https://example.org/pc");
		} finally {
			System.clearProperty("app.hps.url");
		}
	}

	@Test
	public void storeLineOpensStore() {
		ActivityCewePure a = infoPage(2);
		Ui.click(a, Ui.text(a.getContentRoot(), "Get our app"));
		assertOpened(a, "market://details?id=" + a.getPackageName());
	}

	@Test
	public void sideMenuHomeClosesItAndMoreAppsOpensAdWhoseUpGoesBack() {
		ActivityCewePure a = Ui.startScreen();
		View root = a.getContentRoot(), up = Ui.find(a.getToolbar(), ImageButton.class::isInstance);
		String more = a.getString(R.string.pure_more_in_play_store);
		// The up button is the first ImageButton in the toolbar and opens the side menu; choosing
		// Home must close the menu, so the Play Store entry's text is no longer found.
		Ui.click(a, up);
		Ui.click(a, Ui.text(root, a.getString(R.string.nav_home)));
		assertNull(Ui.text(root, more));
		Ui.click(a, up);
		Ui.click(a, Ui.text(root, more));
		assertNotNull(AppStarter.waitFor(a, UISPhotobookAd.class, 5000));
		// The up button is looked up again, now on the ad screen's toolbar, and must lead back to
		// UIS_Start.
		Ui.click(a, Ui.find(a.getToolbar(), ImageButton.class::isInstance));
		assertNotNull(AppStarter.waitFor(a, UIS_Start.class, 5000));
	}
}
