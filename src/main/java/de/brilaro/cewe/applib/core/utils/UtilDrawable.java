/*
 * Wraps a resource drawable in a one-layer LayerDrawable whose layer is set to sizePx by sizePx,
 * so the result is sized to that square instead of the image's own size.
 */
package de.brilaro.cewe.applib.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class UtilDrawable
{
   public static Drawable getSizedDrawable( Context context, int resId, int sizePx )
   {
      LayerDrawable ret = new LayerDrawable( new Drawable[] { context.getDrawable( resId ) } );
      ret.setLayerSize( 0, sizePx, sizePx );
      return ret;
   }
}
