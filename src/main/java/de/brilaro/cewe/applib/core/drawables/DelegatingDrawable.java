/*
 * Wrapper drawable that forwards intrinsic size, bounds, drawing, alpha, colour filter and opacity
 * to the drawable it holds, so subclasses override only the calls they change.
 */
package de.brilaro.cewe.applib.core.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Draws another drawable in its bounds; subclasses change what they need.
public class DelegatingDrawable extends Drawable
{
   protected final Drawable mInner;

   public DelegatingDrawable( Drawable inner )
   {
      mInner = inner;
   }

   @Override
   public int getIntrinsicWidth()
   {
      return mInner.getIntrinsicWidth();
   }

   @Override
   public int getIntrinsicHeight()
   {
      return mInner.getIntrinsicHeight();
   }

   @Override
   protected void onBoundsChange( Rect bounds )
   {
      // Without copying the bounds, the inner drawable keeps its own, empty by default, and would
      // draw nothing in this rect.
      mInner.setBounds(bounds);
   }

   @Override
   public void draw( Canvas canvas )
   {
      mInner.draw(canvas);
   }

   @Override
   public void setAlpha( int alpha )
   {
      mInner.setAlpha(alpha);
   }

   @Override
   public void setColorFilter( ColorFilter colorFilter )
   {
      mInner.setColorFilter(colorFilter);
   }

   @Override
   public int getOpacity()
   {
      return mInner.getOpacity();
   }
}
