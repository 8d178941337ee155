// Stand-in for the marketing campaign tracking service (no campaign server here): events are logged.
package de.brilaro.cewe.applib.core.analytics.campaigns;

import android.content.Context;

import de.brilaro.cewe.applib.core.ui.task.startscreen.model.PageType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CampaignManager
{
   private static final Logger LOG = LoggerFactory.getLogger(CampaignManager.class);
   private static final CampaignManager INSTANCE = new CampaignManager();
   private final Tracker mTracker = new Tracker();

   public static CampaignManager getInstance( Context context )
   {
      return INSTANCE;
   }

   public Tracker track()
   {
      return mTracker;
   }

   public void startCampaign( String campaignId )
   {
      LOG.info("start campaign {}", campaignId);
   }

   public static class Tracker
   {
      public void login( boolean b )
      {
         LOG.info("track login {}", b);
      }

      public void intoCart( List<?> items )
      {
         LOG.info("track into cart {}", items);
      }

      public void openEditor( List<?> items )
      {
         LOG.info("track open editor {}", items);
      }

      public void showProducts( PageType pageType )
      {
         LOG.info("track show products {}", pageType);
      }

      public void welcome()
      {
         LOG.info("track welcome");
      }
   }
}
