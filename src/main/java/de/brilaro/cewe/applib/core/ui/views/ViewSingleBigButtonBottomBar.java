/*
 * Bottom bar holding one full-size, borderless button with white text over the main colour. It
 * starts GONE. show slides it up from one bar height below, hide removes it at once, and onMeasure
 * fixes its size whatever the parent offers.
 */
package de.brilaro.cewe.applib.core.ui.views;

import android.graphics.Color;
import android.widget.Button;
import android.widget.FrameLayout;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.cewepure.R;

// Hidden until show(); always as wide as it may be and getBottomBarHeight() high.
public class ViewSingleBigButtonBottomBar extends FrameLayout
{
   private final Button mButton;

   public ViewSingleBigButtonBottomBar( UIController<?> controller )
   {
      super(controller.getContext());
      setBackgroundColor(getResources().getColor(R.color.cd_main));
      mButton = new Button(getContext());
      mButton.setTextColor(Color.WHITE);
      mButton.setBackgroundColor(Color.TRANSPARENT);
      addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      setVisibility(GONE);
   }

   public static int getBottomBarHeight()
   {
      // 56 dp converted to pixels for the current display.
      return UIProperties.dipToPix(56);
   }

   @Override
   protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
   {
      // The offered width is taken as exact whatever its mode, and the height is always the bar
      // height, so wrap_content or match_parent heights have no effect.
      super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
         MeasureSpec.makeMeasureSpec(getBottomBarHeight(), MeasureSpec.EXACTLY));
   }

   public void setText( String text )
   {
      mButton.setText(text);
   }

   public void setOnClickActionButton( OnClickListener l )
   {
      mButton.setOnClickListener(l);
   }

   // 0 = transparent
   public void setBarBackgroundColor( int color )
   {
      setBackgroundColor(color);
   }

   // Slides in from below.
   public void show()
   {
      // A second show while the bar is visible does not restart the slide.
      if (getVisibility() != VISIBLE)
      {
         setVisibility(VISIBLE);
         setTranslationY(getBottomBarHeight());
         animate().translationY(0);
      }
   }

   public void hide()
   {
      // Cancelling leaves the translation where it stopped; the next show resets it to a full bar
      // height.
      animate().cancel();
      setVisibility(GONE);
   }
}
