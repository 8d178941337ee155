package de.brilaro.cewe.applib.core.ui.views.future;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.core.concurrent.FutureManager;
import de.brilaro.core.concurrent.ListenableFuture;

import org.slf4j.LoggerFactory;

public class DefaultFutureManager implements FutureManager
{
   private UIController<?> mController;

   public void setUIController( UIController<?> controller )
   {
      mController = controller;
   }

   @Override
   public FutureManager.Prepared prepare( ListenableFuture<?> future )
   {
      throw new UnsupportedOperationException("missing");
   }

   @Override
   public void dismiss()
   {
      throw new UnsupportedOperationException("missing");
   }

   public static void showExceptionDialog( Activity activity, Throwable t, Object a, Object b, Object c )
   {
      LoggerFactory.getLogger(DefaultFutureManager.class).error("error shown to the user", t);
      activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
         .setTitle(t.getClass().getSimpleName())
         .setMessage(String.valueOf(t.getMessage()))
         .setPositiveButton(android.R.string.ok, null)
         .show());
   }

   public static Dialog getDialogForMaintenance( Context context, Throwable t, Runnable onDismiss )
   {
      throw new UnsupportedOperationException("missing");
   }
}
