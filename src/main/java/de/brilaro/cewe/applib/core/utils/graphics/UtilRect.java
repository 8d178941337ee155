package de.brilaro.cewe.applib.core.utils.graphics;

import android.graphics.RectF;

public final class UtilRect
{
   public static RectF asRectF( com.brilaro.wdg.RectF r )
   {
      return new RectF(r.left, r.top, r.right, r.bottom);
   }

   // Moves child so that its centre is parent's centre.
   public static void centerInParent( RectF child, RectF parent )
   {
      child.offset(parent.centerX() - child.centerX(), parent.centerY() - child.centerY());
   }

   public static RectF getBestFitRect( int width, int height, RectF area, RectF bounds, RectF avoid )
   {
      throw new UnsupportedOperationException("missing");
   }
}
