package de.brilaro.cewe.applib.core.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class TintIgnoreDrawable extends Drawable
{
   public TintIgnoreDrawable( Drawable inner )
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
