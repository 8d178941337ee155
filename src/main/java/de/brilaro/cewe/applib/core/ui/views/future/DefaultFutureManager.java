package de.brilaro.cewe.applib.core.ui.views.future;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.core.concurrent.FutureManager;
import de.brilaro.core.concurrent.ListenableFuture;

public class DefaultFutureManager implements FutureManager
{
   public void setUIController( UIController<?> controller )
   {
      throw new UnsupportedOperationException("missing");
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
      throw new UnsupportedOperationException("missing");
   }

   public static Dialog getDialogForMaintenance( Context context, Throwable t, Runnable onDismiss )
   {
      throw new UnsupportedOperationException("missing");
   }
}
