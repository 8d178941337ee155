/*
 * Builds an order-success screen as a LinearLayout: a header that stacks a background and a
 * foreground image over the same bounds, followed by a vertical footer holding a description, an
 * optional rating prompt and a link line that starts hidden. The layout direction and all sizes
 * come from the controller's dimensions. In landscape the header sits beside the footer and takes
 * the controller width divided by 2.5. In portrait it sits above the footer and takes that share
 * of the height. Callers fill in content afterwards through the setters; setLinkText reveals the
 * link line, and setLinkClickListener replaces per-link handling with one listener on the whole
 * line.
 */
package de.brilaro.cewe.applib.core.ui.task.ordersuccess;

import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.AbsActivityCewe;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.fulfillment.UnconfirmedOrdersToken;
import de.brilaro.cewe.applib.core.utils.Compat;
import de.brilaro.cewe.applib.core.utils.CustomTagHandler;
import de.brilaro.cewe.applib.core.utils.WDYHtml;
import de.brilaro.cewe.cewepure.R;

public class ViewOrderSuccessPure extends LinearLayout
{
   private boolean mIsLandscape;
   private UIController mController;
   private ViewGroup mHeaderView;
   private ViewImage2 mHeaderViewImageBackground;
   private ViewImage2 mHeaderViewImageForeground;
   private LinearLayout mFooterView;
   private TextView mDescriptionView;
   private TextView mRatingView;
   private TextView mLinkToOtherAppView;

   public ViewOrderSuccessPure( UIController controller, boolean isShowRating, boolean isLandscape )
   {
      super(controller.getContext());
      mIsLandscape = isLandscape;
      mController = controller;

      setBackgroundColor(controller.getContext().getResources().getColor(R.color.light_background));

      float descriptionTextSize = UIProperties.pt(12, 9, 8, 7);
      // properly add some padding
      int padding = (mIsLandscape ? controller.getHeight() : controller.getWidth())/10;

      setOrientation(mIsLandscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
      // The header hands its own measure specs and bounds to both images, so they cover the same
      // area; the foreground is added second and so draws on top of the background.
      mHeaderView = new ViewGroup(getContext())
      {
         @Override
         protected void onLayout( boolean changed, int l, int t, int r, int b )
         {
            mHeaderViewImageBackground.layout(l, t, r, b);
            mHeaderViewImageForeground.layout(l, t, r, b);
         }

         @Override
         protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
         {
            mHeaderViewImageBackground.measure(widthMeasureSpec, heightMeasureSpec);
            mHeaderViewImageForeground.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
         }
      };

      // getHeaderViewHeightOrWidth reads mIsLandscape and mController, so both must be assigned
      // before this point; the header is the width in landscape and the height in portrait.
      if( mIsLandscape )
      {
         addView(mHeaderView, new ViewGroup.LayoutParams(getHeaderViewHeightOrWidth(),
               ViewGroup.LayoutParams.MATCH_PARENT));
      } else
      {
         addView(mHeaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
               getHeaderViewHeightOrWidth()));
      }

      // The images are created after the header is attached, but the header's onMeasure and
      // onLayout only read these fields when a layout pass runs, which is after the constructor
      // has finished.
      mHeaderViewImageBackground = new ViewImage2(getContext());
      mHeaderViewImageBackground.setScaleTypeFitOutside();
      mHeaderView.addView(mHeaderViewImageBackground);
      mHeaderViewImageForeground = new ViewImage2(getContext());
      mHeaderViewImageForeground.setScaleTypeFitInside();
      mHeaderView.addView(mHeaderViewImageForeground);

      mFooterView = new LinearLayout(getContext());
      mFooterView.setOrientation(LinearLayout.VERTICAL);
      addView(mFooterView);

      mDescriptionView = new TextView(getContext());
      mDescriptionView.setGravity(Gravity.CENTER);
      mDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PT, descriptionTextSize);
      mDescriptionView.setTextColor(getContext().getResources().getColor(R.color.photodesk_text_color));
      mFooterView.addView(mDescriptionView);
      mDescriptionView.setPadding(padding, padding, padding, 0);

      // The rating prompt is built only when the caller requests it and the build app store value
      // is not "BILLINGADDRESS_OR_DIRECT"; otherwise mRatingView stays null. The cast requires the
      // controller's activity to be an AbsActivityCewe.
      if( isShowRating && !((AbsActivityCewe)controller.getActivity()).getWDYApplication().getBuildAppstore().equals("BILLINGADDRESS_OR_DIRECT"))
      {
         mRatingView = new TextView(controller.getContext());
         mRatingView.setGravity(Gravity.CENTER);
         mRatingView.setTextSize(TypedValue.COMPLEX_UNIT_PT, descriptionTextSize);
         mRatingView.setTextColor(getResources().getColor(R.color.href));
         mRatingView.setText(R.string.sc_completed_order_rateIt_button);
         // A tap clears the unconfirmed-orders token first, then opens the app store page.
         mRatingView.setOnClickListener((view)->{
            UnconfirmedOrdersToken.removeUnconfirmed();
            Compat.openAppStore((AbsActivityCewe)controller.getActivity());
         });
         mFooterView.addView(mRatingView);
         // The top padding is half the usual value so the prompt sits closer to the description
         // above it.
         mRatingView.setPadding(padding, padding/2, padding, padding);

      }

      mLinkToOtherAppView = new TextView(getContext());
      mLinkToOtherAppView.setGravity(Gravity.CENTER);
      mLinkToOtherAppView.setTextSize(TypedValue.COMPLEX_UNIT_PT, descriptionTextSize);
      mLinkToOtherAppView.setTextColor(getContext().getResources().getColor(R.color.photodesk_text_color));
      mLinkToOtherAppView.setLinkTextColor(getContext().getResources().getColor(R.color.href));
      // LinkMovementMethod routes taps to the URL spans inside the text, which lets the links set
      // by setLinkText open.
      mLinkToOtherAppView.setMovementMethod(LinkMovementMethod.getInstance());
      mFooterView.addView(mLinkToOtherAppView);
      mLinkToOtherAppView.setPadding(padding, padding/2, padding, padding);
      // The line stays hidden until setLinkText supplies content.
      mLinkToOtherAppView.setVisibility(GONE);

   }

   /**
    * The result depends on orientation. Landscape with a controller width of 1000 gives a header
    * 400 px wide. Portrait with a height of 1600 gives a header 640 px tall.
    */
   public int getHeaderViewHeightOrWidth()
   {
      return (int) ((mIsLandscape ? mController.getWidth() : mController.getHeight()) / 2.5f);
   }

   public void setDescription( String descriptionText )
   {
      if( mDescriptionView != null )
      {
         mDescriptionView.setText(descriptionText);
      }
   }

   public void setHeaderImageBackground( int resId )
   {
      if( mHeaderViewImageBackground != null )
      {
         mHeaderViewImageBackground.setImage(resId);
      }
   }

   public void setHeaderViewImageBackgroundPadding( int left, int top, int right, int bottom )
   {
      if( mHeaderViewImageBackground != null )
      {
         mHeaderViewImageBackground.setPadding(left, top, right, bottom);
      }
   }

   public void setHeaderViewImageForegroundPadding( int left, int top, int right, int bottom )
   {
      if( mHeaderViewImageForeground != null )
      {
         mHeaderViewImageForeground.setPadding(left, top, right, bottom);
      }
   }

   public void setHeaderImageForeground( int resId )
   {
      if( mHeaderViewImageForeground != null )
      {
         mHeaderViewImageForeground.setImage(resId);
      }
   }

   /**
    * The HTML is parsed in compact mode with CustomTagHandler, and the result is cast to Spannable
    * so spans can be added. For every URL span found, a new span with the same URL is laid over
    * the same range with underlining turned off; the original span is left in place. Calling this
    * method also makes the line visible.
    */
   public void setLinkText( String htmlText )
   {
      if (mLinkToOtherAppView != null)
      {
         Spannable spannable = (Spannable) WDYHtml.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler());
         URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);

         for( URLSpan span : urls )
         {
            URLSpan urlSpan = new URLSpan(span.getURL())
            {
               @Override
               public void updateDrawState( TextPaint ds )
               {
                  ds.setUnderlineText(false);
               }
            };
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.setSpan(urlSpan, start, end, 0);
         }

         mLinkToOtherAppView.setText(spannable);
         mLinkToOtherAppView.setVisibility(VISIBLE);
      }
   }

   /**
    * Removing the movement method stops taps from reaching the individual link spans; instead, the
    * whole text view sends each tap to the given listener. setLinkText does not restore the
    * movement method, so this holds whichever of the two methods is called first.
    */
   public void setLinkClickListener( View.OnClickListener listener )
   {
      if (mLinkToOtherAppView != null)
      {
         mLinkToOtherAppView.setMovementMethod(null);
         mLinkToOtherAppView.setOnClickListener(listener);
      }
   }
}
