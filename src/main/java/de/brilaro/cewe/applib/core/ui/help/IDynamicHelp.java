/*
 * A paged help overlay: the view to show, and stepping through its groups of pages.
 */
package de.brilaro.cewe.applib.core.ui.help;

import android.view.View;

public interface IDynamicHelp
{
   View getView();

   boolean hasNextPages();

   void switchToNextPages();
}
