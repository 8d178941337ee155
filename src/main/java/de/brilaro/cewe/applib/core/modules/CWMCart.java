/*
 * Module holding the cart manager CWModuleManager builds, so callers can look it up by this class.
 */
package de.brilaro.cewe.applib.core.modules;

import de.brilaro.shoppingcart.AbstractCartManager;

public class CWMCart
{
   private final AbstractCartManager mCartManager;

   public CWMCart( AbstractCartManager cartManager )
   {
      mCartManager = cartManager;
   }

   public AbstractCartManager getCartmanager()
   {
      return mCartManager;
   }
}
