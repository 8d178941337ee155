/*
 * A callback for a dialog button; it receives the wrapping Dialog, not the platform dialog.
 */
package de.brilaro.android.core.ui.dialogs;

public interface OnClickListener {
	void onClick(Dialog dialog);
}
