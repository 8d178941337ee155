package de.brilaro.android.core.ui.dialogs.fullscreendialog;

import de.brilaro.android.core.ui.dialogs.Dialog;

public class FullscreenDialog extends Dialog {
	public void setTitle(String title) {
		throw new UnsupportedOperationException("missing");
	}
}
