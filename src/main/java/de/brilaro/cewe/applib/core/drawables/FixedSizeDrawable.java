package de.brilaro.cewe.applib.core.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class FixedSizeDrawable extends Drawable
{
   public FixedSizeDrawable( Drawable inner, int sizePx )
   {
      throw new UnsupportedOperationException("missing");
   }

   @Override
   public void draw( Canvas canvas )
   {
      throw new UnsupportedOperationException("missing");
   }

   @Override
   public void setAlpha( int alpha )
   {
      throw new UnsupportedOperationException("missing");
   }

   @Override
   public void setColorFilter( ColorFilter colorFilter )
   {
      throw new UnsupportedOperationException("missing");
   }

   @Override
   public int getOpacity()
   {
      throw new UnsupportedOperationException("missing");
   }
}
