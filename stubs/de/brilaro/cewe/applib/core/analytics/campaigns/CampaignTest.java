// Stand-in for the campaign tracking service's self-test (no campaign server here): it logs.
package de.brilaro.cewe.applib.core.analytics.campaigns;

import android.content.Context;

import org.slf4j.LoggerFactory;

public final class CampaignTest
{
   public static void test( Context context )
   {
      LoggerFactory.getLogger(CampaignTest.class).info("campaign self-test for {}", context.getPackageName());
   }
}
