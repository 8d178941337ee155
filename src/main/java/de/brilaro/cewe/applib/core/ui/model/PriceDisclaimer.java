package de.brilaro.cewe.applib.core.ui.model;

import de.brilaro.cewe.applib.core.ui.UIController;

public final class PriceDisclaimer
{
   public enum DisclaimerType
   {
      PRODUCT_DETAILS
   }

   public static String getPriceDisclaimer( UIController<?> controller, DisclaimerType type, boolean b )
   {
      throw new UnsupportedOperationException("missing");
   }
}
