/*
 * Wrapper that keeps the inner drawable's own colours: colour filters set on it never reach the
 * inner one.
 */
package de.brilaro.cewe.applib.core.drawables;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

// Tint calls already do nothing in Drawable; colour filters are dropped here.
public class TintIgnoreDrawable extends DelegatingDrawable
{
   public TintIgnoreDrawable( Drawable inner )
   {
      super(inner);
   }

   @Override
   public void setColorFilter( ColorFilter colorFilter )
   {
   }
}
