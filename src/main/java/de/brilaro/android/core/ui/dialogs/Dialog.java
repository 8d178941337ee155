package de.brilaro.android.core.ui.dialogs;

public class Dialog {
	public interface ListenerOnDismiss {
		void onDismiss(Dialog dialog, boolean byUser);
	}

	public Dialog show() {
		throw new UnsupportedOperationException("missing");
	}

	// Idempotent: a dismiss from inside the dismiss listener must not fire it again.
	public void dismiss() {
		throw new UnsupportedOperationException("missing");
	}
}
