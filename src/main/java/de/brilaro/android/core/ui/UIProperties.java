package de.brilaro.android.core.ui;

// Sizes for the current display; the multi-value forms take values from the largest screen class down.
public class UIProperties {
	public static int dipToPix(float dip, float... smallerScreens) {
		throw new UnsupportedOperationException("missing");
	}

	public static float pt(float xl, float l, float m, float s) {
		throw new UnsupportedOperationException("missing");
	}

	public static float pix(float normal, float small) {
		throw new UnsupportedOperationException("missing");
	}

	public static int GetPadding() {
		throw new UnsupportedOperationException("missing");
	}

	public static int GetMargin() {
		throw new UnsupportedOperationException("missing");
	}

	public static boolean IsScreenTablet() {
		throw new UnsupportedOperationException("missing");
	}

	public static boolean IsScreenSmarphone() {
		throw new UnsupportedOperationException("missing");
	}
}
