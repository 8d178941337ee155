package de.brilaro.cewe.applib.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class UtilDrawable
{
   public static Drawable getSizedDrawable( Context context, int resId, int sizePx )
   {
      throw new UnsupportedOperationException("missing");
   }
}
