/*
 * Small platform helpers: decoding a bitmap resource, which gives null when the resource cannot be
 * decoded, and opening this app's store listing. Both store addresses get the package name
 * appended as the app id.
 */
package de.brilaro.cewe.applib.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import de.brilaro.cewe.applib.core.AbsActivityCewe;

public final class Compat
{
   public static Bitmap decodeBitmapResource( Context context, int resId )
   {
      return BitmapFactory.decodeResource(context.getResources(), resId);
   }

   // The app's store page: the store app, else its web page.
   public static void openAppStore( AbsActivityCewe<?> activity )
   {
      try
      {
         // Throws ActivityNotFoundException when no installed app handles the store scheme. A
         // failure of the web fallback is not caught and reaches the caller.
         open(activity, "market://details?id=");
      } catch (ActivityNotFoundException e)
      {
         open(activity, "https://play.google.com/store/apps/details?id=");
      }
   }

   private static void open( Context context, String address )
   {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address + context.getPackageName())));
   }
}
