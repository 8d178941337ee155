package de.brilaro.cewe.applib.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.brilaro.cewe.applib.core.AbsActivityCewe;

public final class Compat
{
   public static Bitmap decodeBitmapResource( Context context, int resId )
   {
      return BitmapFactory.decodeResource(context.getResources(), resId);
   }

   public static void openAppStore( AbsActivityCewe<?> activity )
   {
      throw new UnsupportedOperationException("missing");
   }
}
