package de.brilaro.android.core.ui.dialogs;

import android.content.Context;

// Shown at once on construction; callable from any thread.
public class WaitingDialog {
	public WaitingDialog(Context ctx, boolean cancelable, CharSequence message) {
		throw new UnsupportedOperationException("missing");
	}

	// Shows the dialog while work runs on a background thread.
	public static WaitingDialog forRunnable(Context ctx, boolean cancelable, CharSequence message, Runnable work) {
		throw new UnsupportedOperationException("missing");
	}

	public void release() {
		throw new UnsupportedOperationException("missing");
	}
}
