/*
 * show and dismiss act on the platform dialog, so setDialog must be called first; show returns
 * this so calls can be chained.
 */
package de.brilaro.android.core.ui.dialogs;

// A modal dialog shown through an Android dialog, which subclasses and builders set before show().
public class Dialog {
	private android.app.Dialog mDialog;

	public interface ListenerOnDismiss {
		/**
		 * byUser tells a user cancel apart from an app dismiss, as FullscreenDialog sets it.
		 */
		void onDismiss(Dialog dialog, boolean byUser);
	}

	protected void setDialog(android.app.Dialog dialog) {
		mDialog = dialog;
	}

	public Dialog show() {
		mDialog.show();
		return this;
	}

	// Idempotent: a dismiss from inside the dismiss listener must not fire it again.
	public void dismiss() {
		mDialog.dismiss();
	}
}
