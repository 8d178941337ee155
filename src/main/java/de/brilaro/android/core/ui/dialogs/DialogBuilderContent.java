/*
 * Holds dialog size hints. SizeSpecDlg carries one width fraction and can be made only through
 * weightWidth.
 */
package de.brilaro.android.core.ui.dialogs;

public class DialogBuilderContent {
	public static class SizeSpecDlg {
		private final float mWeightWidth;

		private SizeSpecDlg(float weightWidth) {
			mWeightWidth = weightWidth;
		}

		// fraction of the screen width
		public static SizeSpecDlg weightWidth(float fraction) {
			return new SizeSpecDlg(fraction);
		}

		public float getWeightWidth() {
			return mWeightWidth;
		}
	}
}
