/*
 * Factory for the custom view placed in the action bar, built on the controller's context.
 */
package de.brilaro.cewe.applib.core.ui.views;

import android.view.View;
import android.widget.Space;

import de.brilaro.cewe.applib.core.ui.UIController;

public class ViewActionbarCustomSC
{
   // Takes no room and shows nothing, so the bar's own title stays visible.
   public static View createWithoutLogos( UIController<?> controller )
   {
      return new Space(controller.getContext());
   }
}
