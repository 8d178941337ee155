package de.brilaro.cewe.applib.core.modules;

import de.brilaro.shoppingcart.AbstractCartManager;

public class CWMCart
{
   public AbstractCartManager getCartmanager()
   {
      throw new UnsupportedOperationException("missing");
   }
}
