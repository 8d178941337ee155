package de.brilaro.cewe.applib.core.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class UtilDialog
{
   public static View createDialogActionButton( Context context, Drawable icon, Runnable onClick )
   {
      throw new UnsupportedOperationException("missing");
   }
}
