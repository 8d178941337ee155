/*
 * A plain View with nothing added: it draws and handles input exactly as View does.
 */
package de.brilaro.cewe.applib.core.ui.views;

import android.content.Context;
import android.view.View;

public class ViewTimeLine extends View
{
   public ViewTimeLine( Context context )
   {
      super(context);
   }
}
