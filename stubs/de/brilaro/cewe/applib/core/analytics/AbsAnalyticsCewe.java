// Stand-in for the app's analytics service (no analytics backend here): events are logged.
package de.brilaro.cewe.applib.core.analytics;

import de.brilaro.cewe.cart.XTCIFulfillmentProcessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbsAnalyticsCewe
{
   private static final Logger LOG = LoggerFactory.getLogger(AbsAnalyticsCewe.class);

   public void eventCampaignCustomTesting( String a, String b ) throws InterruptedException
   {
      LOG.info("event campaign custom testing {} {}", a, b);
   }

   public void eventUsedAssistent( boolean used )
   {
      LOG.info("event used assistant {}", used);
   }

   public void eventXTCIOrderSuccess( XTCIFulfillmentProcessor.PurchaseResult result )
   {
      LOG.info("event order success {}", result);
   }
}
