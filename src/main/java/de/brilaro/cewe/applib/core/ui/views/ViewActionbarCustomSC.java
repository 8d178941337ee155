package de.brilaro.cewe.applib.core.ui.views;

import android.view.View;

import de.brilaro.cewe.applib.core.ui.UIController;

public class ViewActionbarCustomSC
{
   public static View createWithoutLogos( UIController<?> controller )
   {
      throw new UnsupportedOperationException("missing");
   }
}
