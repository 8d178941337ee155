package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import de.brilaro.cewe.cewepure.ui.task.pricelist_new.UIS_PriceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone: the info texts fit
public class StartScreenTest {
	// The start screen's info page (the info icon), moved on to its nested page n (0..2).
	private static ActivityCewePure infoPage(int n) {
		ActivityCewePure a = (ActivityCewePure) Ui.startScreen().getController().getActivity();
		Ui.clickButton(a, true);
		for (int i = 0; i < n; i++) {
			Ui.clickButton(a, false);
		}
		Ui.idle(a, 700);
		return a;
	}

	// catalogue, article 7653: 26 pages, 3 to 5 days by mail, 29.95 EUR
	@Test
	public void infoPagesShowTheBooksFacts() {
		ActivityCewePure a = infoPage(1);
		String text = ((TextView) Ui.text(a.getContentRoot(), "Pages:")).getText().toString();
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
		System.setProperty("app.hps.url", "https://example.org/pc");
		try {
			ActivityCewePure a = infoPage(2);
			Ui.click(a, Ui.text(a.getContentRoot(), "PC software"));
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals("https://example.org/pc", i.getDataString());
		} finally {
			System.clearProperty("app.hps.url");
		}
	}

	@Test
	public void storeLineOpensStore() {
		ActivityCewePure a = infoPage(2);
		Ui.click(a, Ui.text(a.getContentRoot(), "Get our app"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
	}
}
