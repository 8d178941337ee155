package de.brilaro.cewe.applib.core.utils.graphics;

import android.graphics.RectF;

public final class UtilRect
{
   public static RectF asRectF( com.brilaro.wdg.RectF r )
   {
      throw new UnsupportedOperationException("missing");
   }

   public static void centerInParent( RectF child, RectF parent )
   {
      throw new UnsupportedOperationException("missing");
   }

   public static RectF getBestFitRect( int width, int height, RectF area, RectF bounds, RectF avoid )
   {
      throw new UnsupportedOperationException("missing");
   }
}
