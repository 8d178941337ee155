/*
 * Vertical white menu column built once in the constructor: the close button at its natural size,
 * then one full-width ViewMenuItemIconText per item, in list order.
 */
package de.brilaro.cewe.applib.core.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import de.brilaro.android.core.ui.model.IOnClickRunnable;
import de.brilaro.android.views.ViewMenuItemIconText;

import java.util.List;

// The close button as header, then one row per item. Items are ViewMenuItemIconText.MenuItemIconText.
public class ViewSideMenuModern extends LinearLayout
{
   public ViewSideMenuModern( Context context, View closeButton, List<IOnClickRunnable> items )
   {
      super(context);
      setOrientation(VERTICAL);
      setBackgroundColor(Color.WHITE);
      addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      for( IOnClickRunnable item : items )
      {
         // Each item is cast, so an item of any other IOnClickRunnable type throws
         // ClassCastException while the menu is built.
         addView(new ViewMenuItemIconText(context, (ViewMenuItemIconText.MenuItemIconText) item), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      }
   }
}
