package de.brilaro.cewe.applib.core.ui.views;

import android.widget.FrameLayout;

import de.brilaro.cewe.applib.core.ui.UIController;

public class ViewSingleBigButtonBottomBar extends FrameLayout
{
   public ViewSingleBigButtonBottomBar( UIController<?> controller )
   {
      super(controller.getContext());
      throw new UnsupportedOperationException("missing");
   }

   public static int getBottomBarHeight()
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setText( String text )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setOnClickActionButton( OnClickListener l )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setBarBackgroundColor( int color )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void show()
   {
      throw new UnsupportedOperationException("missing");
   }

   public void hide()
   {
      throw new UnsupportedOperationException("missing");
   }
}
