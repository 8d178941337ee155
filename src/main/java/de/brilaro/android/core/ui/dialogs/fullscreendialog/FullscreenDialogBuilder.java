package de.brilaro.android.core.ui.dialogs.fullscreendialog;

import android.view.View;

import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.android.core.ui.dialogs.DialogBuilderContent;
import de.brilaro.android.core.ui.dialogs.OnClickListener;
import de.brilaro.android.sourcemanager.ContextProvider;

public class FullscreenDialogBuilder {
	public static FullscreenDialogBuilder buildAlwaysFullscreenDialog(ContextProvider ctrl, String title, View content, int gravity, DialogBuilderContent.SizeSpecDlg size) {
		throw new UnsupportedOperationException("missing");
	}

	// Also gets the hardware back key and cancel.
	public FullscreenDialogBuilder setBackButtonListener(OnClickListener listener) {
		throw new UnsupportedOperationException("missing");
	}

	public FullscreenDialogBuilder setNextButtonListener(OnClickListener listener) {
		throw new UnsupportedOperationException("missing");
	}

	public FullscreenDialogBuilder setAutoDismiss(boolean autoDismiss) {
		throw new UnsupportedOperationException("missing");
	}

	public FullscreenDialogBuilder setCancelable(boolean cancelable) {
		throw new UnsupportedOperationException("missing");
	}

	public FullscreenDialogBuilder setPaddings(int left, int top, int right, int bottom) {
		throw new UnsupportedOperationException("missing");
	}

	public FullscreenDialogBuilder setRespectToolbarInLayout(boolean respect) {
		throw new UnsupportedOperationException("missing");
	}

	public FullscreenDialogBuilder setOnDismissListener(Dialog.ListenerOnDismiss listener) {
		throw new UnsupportedOperationException("missing");
	}

	public FullscreenDialogBuilder setCustomActionBarOkButton(View button) {
		throw new UnsupportedOperationException("missing");
	}

	public FullscreenDialog create() {
		throw new UnsupportedOperationException("missing");
	}
}
