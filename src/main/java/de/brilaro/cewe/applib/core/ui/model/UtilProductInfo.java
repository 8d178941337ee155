package de.brilaro.cewe.applib.core.ui.model;

import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.model.Article;

public final class UtilProductInfo
{
   public static String getFromToShippingTime( Article article, DeliveryType deliveryType )
   {
      throw new UnsupportedOperationException("missing");
   }
}
