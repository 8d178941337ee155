/*
 * Shows a spinner dialog with an optional message until release is called. Construction and
 * release both post to the UI thread, which alone touches mDialog and mReleased. Posts run in
 * order, so a release called right after construction dismisses the dialog that was just built.
 */
package de.brilaro.android.core.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brilaro.android.core.concurrent.main;

import std.concurrent.Exec;

// Shown at once on construction; callable from any thread.
public class WaitingDialog {
	private AlertDialog mDialog;
	private boolean mReleased;

	public WaitingDialog(Context ctx, boolean cancelable, CharSequence message) {
		main.run(() -> {
			if (mReleased) {
				return;
			}
			LinearLayout l = new LinearLayout(ctx);
			// This is 24 dp in pixels, truncated; for example, 48 at density 2.
			int pad = (int) (24 * ctx.getResources().getDisplayMetrics().density);
			l.setPadding(pad, pad, pad, pad);
			l.addView(new ProgressBar(ctx));
			if (message != null) {
				TextView t = new TextView(ctx);
				t.setText(message);
				t.setPadding(pad, 0, 0, 0);
				l.addView(t);
			}
			mDialog = new AlertDialog.Builder(ctx).setView(l).setCancelable(cancelable).show();
		});
	}

	// Shows the dialog while work runs on a background thread.
	public static WaitingDialog forRunnable(Context ctx, boolean cancelable, CharSequence message, Runnable work) {
		WaitingDialog ret = new WaitingDialog(ctx, cancelable, message);
		// The finally block releases the dialog even when the work throws.
		Exec.inBackground().execute(() -> {
			try {
				work.run();
			} finally {
				ret.release();
			}
		});
		return ret;
	}

	public void release() {
		main.run(() -> {
			mReleased = true;
			if (mDialog != null) {
				mDialog.dismiss();
			}
		});
	}
}
