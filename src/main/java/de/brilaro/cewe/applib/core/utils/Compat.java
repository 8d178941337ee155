package de.brilaro.cewe.applib.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import de.brilaro.cewe.applib.core.AbsActivityCewe;

public final class Compat
{
   public static Bitmap decodeBitmapResource( Context context, int resId )
   {
      throw new UnsupportedOperationException("missing");
   }

   public static void openAppStore( AbsActivityCewe<?> activity )
   {
      throw new UnsupportedOperationException("missing");
   }
}
