/*
 * Turns an article's shipping-day range for a delivery type into short text.
 */
package de.brilaro.cewe.applib.core.ui.model;

import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.model.Article;

public final class UtilProductInfo
{
   // "3-5" (days), "3" when both ends are equal, null when the article is not sent that way
   public static String getFromToShippingTime( Article article, DeliveryType deliveryType )
   {
      int[] days = article.getShippingDays(deliveryType);
      if (days == null)
      {
         return null;
      }
      // Reads only indexes 0 and 1, so the array needs at least two entries. Example: {2, 2} gives
      // "2" and {4, 6} gives "4-6".
      return days[0] == days[1] ? "" + days[0] : days[0] + "-" + days[1];
   }
}
