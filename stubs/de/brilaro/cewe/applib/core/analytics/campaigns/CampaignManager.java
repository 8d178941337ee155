// Stand-in for the marketing campaign tracking service (no campaign server here).
package de.brilaro.cewe.applib.core.analytics.campaigns;

import android.content.Context;

import de.brilaro.cewe.applib.core.ui.task.startscreen.model.PageType;

import java.util.List;

public class CampaignManager
{
   public static CampaignManager getInstance( Context context )
   {
      throw new UnsupportedOperationException("missing");
   }

   public Tracker track()
   {
      throw new UnsupportedOperationException("missing");
   }

   public void startCampaign( String campaignId )
   {
      throw new UnsupportedOperationException("missing");
   }

   public static class Tracker
   {
      public void login( boolean b )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void intoCart( List<?> items )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void openEditor( List<?> items )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void showProducts( PageType pageType )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void welcome()
      {
         throw new UnsupportedOperationException("missing");
      }
   }
}
