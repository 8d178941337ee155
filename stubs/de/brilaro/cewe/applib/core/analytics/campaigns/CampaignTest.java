// Stand-in for the campaign tracking service's self-test (no campaign server here).
package de.brilaro.cewe.applib.core.analytics.campaigns;

import android.content.Context;

public final class CampaignTest
{
   public static void test( Context context )
   {
      throw new UnsupportedOperationException("missing");
   }
}
