package de.brilaro.cewe.applib.core.ui.help;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public class DynamicHelpBuilder
{
   public enum HelpDrawableGravity
   {
      LEFT, RIGHT
   }

   public DynamicHelpBuilder( Context context )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void addPageAsBitmapInRect( int textRes, int iconRes, RectF rect, int iconWidth, int iconHeight )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void addPageAsBitmapInRect( int textRes, int iconRes, RectF rect, int iconWidth, int iconHeight, boolean b,
      HelpDrawableGravity gravity )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setDrawArrow( boolean draw )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setShowInfoView( boolean show )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setShownPagesCount( int count )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void addExtraView( View v )
   {
      throw new UnsupportedOperationException("missing");
   }

   public boolean hasContent()
   {
      throw new UnsupportedOperationException("missing");
   }

   public IDynamicHelp build()
   {
      throw new UnsupportedOperationException("missing");
   }
}
