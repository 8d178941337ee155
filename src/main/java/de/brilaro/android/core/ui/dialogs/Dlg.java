package de.brilaro.android.core.ui.dialogs;

import android.content.Context;

public class Dlg {
	public static Dialog showMessage(Context ctx, CharSequence message) {
		throw new UnsupportedOperationException("missing");
	}

	public static MessageBuilder buildMessage(Context ctx) {
		throw new UnsupportedOperationException("missing");
	}

	// Buttons do not dismiss by themselves: their listeners do.
	public static class MessageBuilder {
		public MessageBuilder setMessage(int messageRes) {
			throw new UnsupportedOperationException("missing");
		}

		public MessageBuilder addButtonOk(OnClickListener listener) {
			throw new UnsupportedOperationException("missing");
		}

		public MessageBuilder addButtonCancel(OnClickListener listener) {
			throw new UnsupportedOperationException("missing");
		}

		public MessageBuilder setCancelable(boolean cancelable) {
			throw new UnsupportedOperationException("missing");
		}

		public Dialog create() {
			throw new UnsupportedOperationException("missing");
		}
	}
}
