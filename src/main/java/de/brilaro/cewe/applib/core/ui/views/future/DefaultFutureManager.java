/*
 * Shows progress and errors for background futures on the main thread. prepare returns a builder
 * whose settings (cancelable, true by default; delay, 0 ms by default) go to track on attach.
 * track schedules a progress dialog after the delay and, when the future finishes, closes the
 * indicator and shows the cause of any failure in a dialog. One pending show and one shown dialog
 * are kept in shared fields, so each new track replaces what dismiss affects. setUIController must
 * be called before any dialog appears, because the activity comes from the controller.
 */
package de.brilaro.cewe.applib.core.ui.views.future;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.core.concurrent.FutureManager;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.concurrent.ListenableProgressFuture;
import de.brilaro.core.concurrent.PostFutureCallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.slf4j.LoggerFactory;

public class DefaultFutureManager implements FutureManager
{
   /**
    * Uses the main looper, so the delayed show always runs on the UI thread.
    */
   private final Handler mHandler = new Handler(Looper.getMainLooper());
   private UIController<?> mController;
   // One indicator at a time: the show waiting for its delay, or the dialog shown.
   private Runnable mPendingShow;
   private Dialog mShown;

   public void setUIController( UIController<?> controller )
   {
      mController = controller;
   }

   @Override
   public FutureManager.Prepared prepare( ListenableFuture<?> future )
   {
      return new FutureManager.Prepared()
      {
         private boolean mCancelable = true;
         private int mDelay;

         @Override
         public FutureManager.Prepared setCancelable( boolean cancelable )
         {
            mCancelable = cancelable;
            return this;
         }

         @Override
         public FutureManager.Prepared setProgressDelay( int millis )
         {
            mDelay = millis;
            return this;
         }

         @Override
         public void attach()
         {
            track(future, mCancelable, mDelay);
         }
      };
   }

   // A future still running after the delay gets a progress dialog; a failed one is shown to the user.
   private void track( ListenableFuture<?> future, boolean cancelable, int delay )
   {
      Runnable show = () -> {
         if (!future.isDone())
         {
            showProgress(future, cancelable);
         }
      };
      // Marks this future's show as the current one; a later track replaces it.
      mPendingShow = show;
      mHandler.postDelayed(show, delay);
      future.addCallback(new PostFutureCallback<Object>()
      {
         @Override
         public void onFinished()
         {
            // Only the future whose show is still current closes the indicator, so an older future
            // that finishes does not close a newer one's dialog.
            if (mPendingShow == show)
            {
               dismiss();
            }
            try
            {
               // The future has finished, so get returns at once; it is called only to learn
               // whether the future failed.
               future.get();
            }
            catch (ExecutionException e)
            {
               // The cause is shown, not the ExecutionException that wraps it; mController must be
               // set by this point.
               showExceptionDialog(mController.getActivity(), e.getCause(), null, null, null);
            }
            catch (InterruptedException | CancellationException e)
            {
               // cancelled: nothing to show
            }
         }
      });
   }

   private void showProgress( ListenableFuture<?> future, boolean cancelable )
   {
      Activity activity = mController.getActivity();
      ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
      int m = UIProperties.GetMargin();
      bar.setPadding(m, m, m, m);
      bar.setMax(100);
      // Only a progress future gets a determinate bar; any other future gets an endless animation.
      bar.setIndeterminate(!(future instanceof ListenableProgressFuture));
      if (future instanceof ListenableProgressFuture)
      {
         ((ListenableProgressFuture<?, ?>) future).addProgressListener(p -> bar.setProgress(Math.round(((Number) p).floatValue() * 100)));
      }
      // When the dialog is cancelable, cancelling it (back key or a touch outside) cancels the
      // future with interruption.
      mShown = new AlertDialog.Builder(activity).setView(bar).setCancelable(cancelable)
         .setOnCancelListener(d -> future.cancel(true)).show();
   }

   @Override
   public void dismiss()
   {
      // Clears both the scheduled show and the open dialog, so no indicator appears until the next
      // track.
      if (mPendingShow != null)
      {
         mHandler.removeCallbacks(mPendingShow);
         mPendingShow = null;
      }
      if (mShown != null)
      {
         mShown.dismiss();
         mShown = null;
      }
   }

   public static void showExceptionDialog( Activity activity, Throwable t, Object a, Object b, Object c )
   {
      LoggerFactory.getLogger(DefaultFutureManager.class).error("error shown to the user", t);
      // Posted to the UI thread, so callers on any thread can use it. The title is the exception's
      // simple class name, and a null message shows as the text null.
      activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
         .setTitle(t.getClass().getSimpleName())
         .setMessage(String.valueOf(t.getMessage()))
         .setPositiveButton(android.R.string.ok, null)
         .show());
   }

   // The server is down for maintenance; shown by the caller.
   public static Dialog getDialogForMaintenance( Context context, Throwable t, Runnable onDismiss )
   {
      LoggerFactory.getLogger(DefaultFutureManager.class).warn("maintenance", t);
      // The dialog is created but not shown. onDismiss must not be null, because it runs on every
      // dismissal.
      Dialog d = new AlertDialog.Builder(context).setTitle(R.string.maintenance_title).setMessage(R.string.maintenance_message)
         .setPositiveButton(android.R.string.ok, null).create();
      d.setOnDismissListener(x -> onDismiss.run());
      return d;
   }
}
