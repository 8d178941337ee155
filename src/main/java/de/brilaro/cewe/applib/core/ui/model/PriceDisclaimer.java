/*
 * Returns the price disclaimer as the product-details string resource, read through the
 * controller's context, for whatever type is asked.
 */
package de.brilaro.cewe.applib.core.ui.model;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.cewepure.R;

public final class PriceDisclaimer
{
   public enum DisclaimerType
   {
      PRODUCT_DETAILS
   }

   // HTML; the only type is the one of a product's details.
   public static String getPriceDisclaimer( UIController<?> controller, DisclaimerType type, boolean b )
   {
      return controller.getContext().getString(R.string.price_disclaimer_product_details);
   }
}
