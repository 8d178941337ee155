package de.brilaro.cewe.applib.core.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FixedSizeDrawable extends Drawable
{
   private final Drawable mInner;
   private final int mSize;

   public FixedSizeDrawable( Drawable inner, int sizePx )
   {
      mInner = inner;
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

   @Override
   protected void onBoundsChange( Rect bounds )
   {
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
