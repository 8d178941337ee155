/*
 * Converts dp to pixels and picks per-screen-size values. It uses the Resources of the most
 * recently constructed instance, or the system Resources if none has been constructed yet.
 */
package de.brilaro.android.core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

// Sizes for the current display; the multi-value forms take values from the largest screen class down.
// The service instance binds them to the activity's display.
public class UIProperties {
	private static Resources sResources;

	public UIProperties(Context context) {
		// This is static state, so each new instance rebinds every static helper to its own
		// context's resources.
		sResources = context.getResources();
	}

	private static Resources res() {
		return sResources != null ? sResources : Resources.getSystem();
	}

	// The last value is for small screens, the one before for normal ones, and so on up to xlarge.
	private static float pick(float first, float... smaller) {
		// Size values run from SMALL 1 up to XLARGE 4, and undefined 0 is treated as small. For
		// pt(xl, l, m, s) this gives i = 3 - size + 1, so small picks s, normal picks m, large
		// picks l and xlarge picks xl.
		int size = res().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		int i = smaller.length - Math.max(size, 1) + 1;
		// With no smaller values, every screen gets first. For pix(normal, small), both large and
		// xlarge fall back to normal.
		return i <= 0 ? first : smaller[Math.min(i, smaller.length) - 1];
	}

	public static int dipToPix(float dip, float... smallerScreens) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pick(dip, smallerScreens), res().getDisplayMetrics()));
	}

	public static float pt(float xl, float l, float m, float s) {
		return pick(xl, l, m, s);
	}

	public static float pix(float normal, float small) {
		return pick(normal, small);
	}

	public static int GetPadding() {
		return dipToPix(8);
	}

	public static int GetMargin() {
		return dipToPix(16);
	}

	public static boolean IsScreenTablet() {
		return (res().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean IsScreenSmarphone() {
		return !IsScreenTablet();
	}
}
