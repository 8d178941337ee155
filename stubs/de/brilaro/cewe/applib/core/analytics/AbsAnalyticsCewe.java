// Stand-in for the app's analytics service (no analytics backend here).
package de.brilaro.cewe.applib.core.analytics;

import de.brilaro.cewe.cart.XTCIFulfillmentProcessor;

public class AbsAnalyticsCewe
{
   public void eventCampaignCustomTesting( String a, String b ) throws InterruptedException
   {
      throw new UnsupportedOperationException("missing");
   }

   public void eventUsedAssistent( boolean used )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void eventXTCIOrderSuccess( XTCIFulfillmentProcessor.PurchaseResult result )
   {
      throw new UnsupportedOperationException("missing");
   }
}
