/*
 * Reports a fixed square intrinsic size whatever the inner drawable's shape, e.g. 48 by 48 for
 * sizePx 48; drawing still follows the bounds it is given.
 */
package de.brilaro.cewe.applib.core.drawables;

import android.graphics.drawable.Drawable;

public class FixedSizeDrawable extends DelegatingDrawable
{
   private final int mSize;

   public FixedSizeDrawable( Drawable inner, int sizePx )
   {
      super(inner);
      mSize = sizePx;
   }

   @Override
   public int getIntrinsicWidth()
   {
      return mSize;
   }

   @Override
   public int getIntrinsicHeight()
   {
      return mSize;
   }
}
