/*
 * Builds message dialogs on the platform AlertDialog and wraps them in Dialog. MessageBuilder
 * collects the message, buttons and listeners, and create arranges for the listeners to be
 * installed once the dialog is showing.
 */
package de.brilaro.android.core.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class Dlg {
	// OK closes it; shown by the caller.
	public static Dialog showMessage(Context ctx, CharSequence message) {
		Dialog ret = new Dialog();
		// The OK button has no listener, so the platform's default behaviour closes the dialog
		// when it is tapped.
		ret.setDialog(new AlertDialog.Builder(ctx).setMessage(message).setPositiveButton(android.R.string.ok, null).create());
		return ret;
	}

	public static MessageBuilder buildMessage(Context ctx) {
		return new MessageBuilder(ctx);
	}

	// Buttons do not dismiss by themselves: their listeners do.
	public static class MessageBuilder {
		private final AlertDialog.Builder mBuilder;
		private OnClickListener mOk;
		private OnClickListener mCancel;

		MessageBuilder(Context ctx) {
			mBuilder = new AlertDialog.Builder(ctx);
		}

		public MessageBuilder setMessage(int messageRes) {
			mBuilder.setMessage(messageRes);
			return this;
		}

		public MessageBuilder addButtonOk(OnClickListener listener) {
			mOk = listener;
			// The button is added with no listener only so that it exists; the stored listener is
			// attached when the dialog shows.
			mBuilder.setPositiveButton(android.R.string.ok, null);
			return this;
		}

		public MessageBuilder addButtonCancel(OnClickListener listener) {
			mCancel = listener;
			mBuilder.setNegativeButton(android.R.string.cancel, null);
			return this;
		}

		public MessageBuilder setCancelable(boolean cancelable) {
			mBuilder.setCancelable(cancelable);
			return this;
		}

		public Dialog create() {
			AlertDialog d = mBuilder.create();
			Dialog ret = new Dialog();
			ret.setDialog(d);
			// The buttons' own listeners are replaced once shown, so a tap does not dismiss.
			d.setOnShowListener(x -> {
				// The listener fields are read when the dialog shows, not at create, so a later
				// addButton call on this builder still takes effect. Buttons exist only after
				// show, which is why a show listener is used.
				wire(d, AlertDialog.BUTTON_POSITIVE, mOk, ret);
				wire(d, AlertDialog.BUTTON_NEGATIVE, mCancel, ret);
			});
			return ret;
		}

		private static void wire(AlertDialog d, int which, OnClickListener l, Dialog ret) {
			// A button without a listener keeps the platform behaviour and closes the dialog.
			if (l != null) {
				d.getButton(which).setOnClickListener(v -> l.onClick(ret));
			}
		}
	}
}
