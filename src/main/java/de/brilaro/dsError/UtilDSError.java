/*
 * The calling thread waits on a CompletableFuture that the dialog's buttons and its cancel
 * listener complete, so the retry decision travels from the main thread back to the worker.
 */
package de.brilaro.dsError;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.core.log.Log;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public final class UtilDSError {

	/**
	 * Runs the job. When it fails for a data-source or network error (an IOException in its causes),
	 * the error is shown with a retry on the main thread while the caller waits; retry runs the same
	 * job again, cancel rethrows. Other errors, and errors on the main thread, are rethrown at once.
	 */
	public static <T> T handleErrors(Context ctx, Callable<T> job) throws Exception {
		while (true) {
			try {
				return job.call();
			} catch (InterruptedException e) {
				// Interrupts skip logging and the dialog, so an interrupted worker stops at once.
				throw e;
			} catch (Exception e) {
				Log.e(UtilDSError.class, e);
				// On the main thread, askRetry would block the very thread that has to show its
				// dialog.
				if (!isDataSourceError(e) || Looper.myLooper() == Looper.getMainLooper() || !askRetry(ctx, e)) {
					throw e;
				}
			}
		}
	}

	private static boolean isDataSourceError(Throwable e) {
		// The whole cause chain counts, so an IOException wrapped in a RuntimeException still
		// allows a retry.
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof IOException) {
				return true;
			}
		}
		return false;
	}

	private static boolean askRetry(Context ctx, Exception e) throws InterruptedException {
		CompletableFuture<Boolean> answer = new CompletableFuture<>();
		new Handler(Looper.getMainLooper()).post(() -> {
			UIController<?> controller = UIController.getInstance(ctx);
			Activity activity = controller == null ? null : controller.getActivity();
			// With no controller, no activity, or a finishing one, no dialog can be shown, so the
			// answer is no retry.
			if (activity == null || activity.isFinishing()) {
				answer.complete(false);
				return;
			}
			new AlertDialog.Builder(activity)
					.setMessage(String.valueOf(e.getMessage()))
					.setPositiveButton(android.R.string.ok, (d, w) -> answer.complete(true))
					.setNegativeButton(android.R.string.cancel, (d, w) -> answer.complete(false))
					.setOnCancelListener(d -> answer.complete(false))
					.show();
		});
		try {
			// Blocks until a button or cancelling the dialog completes the answer; an interrupt
			// here throws InterruptedException out of handleErrors.
			return answer.get();
		} catch (ExecutionException impossible) {
			return false;
		}
	}
}
