/*
 * Adds a title setter and the by-user flag read by the builder's dismiss listener. init must run
 * before the dialog is used, as the builder ensures.
 */
package de.brilaro.android.core.ui.dialogs.fullscreendialog;

import androidx.appcompat.widget.Toolbar;

import de.brilaro.android.core.ui.dialogs.Dialog;

// Covers the whole screen; its own toolbar holds the title, the back button and the OK button.
public class FullscreenDialog extends Dialog {
	private Toolbar mToolbar;
	// false while the app itself dismisses (dismiss()), true when the user cancelled
	boolean mByUser = true;

	void init(android.app.Dialog dialog, Toolbar toolbar) {
		setDialog(dialog);
		mToolbar = toolbar;
	}

	public void setTitle(String title) {
		mToolbar.setTitle(title);
	}

	@Override
	public void dismiss() {
		// The flag is cleared before dismissing so that the dismiss listener sees an app dismiss.
		mByUser = false;
		super.dismiss();
	}
}
