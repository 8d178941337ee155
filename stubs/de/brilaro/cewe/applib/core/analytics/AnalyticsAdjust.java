// Stand-in for the Adjust attribution service (no Adjust here): the event is logged.
package de.brilaro.cewe.applib.core.analytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.slf4j.LoggerFactory;

public final class AnalyticsAdjust
{
   // Tracks the event and opens this app's store page, on the web when no store app is there.
   public static void adjustOpenPlaystore( Context context )
   {
      LoggerFactory.getLogger(AnalyticsAdjust.class).info("event open play store");
      try
      {
         open(context, "market://details?id=");
      } catch (ActivityNotFoundException e)
      {
         open(context, "https://play.google.com/store/apps/details?id=");
      }
   }

   private static void open( Context context, String address )
   {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address + context.getPackageName()));
      if (!(context instanceof Activity))
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
   }
}
