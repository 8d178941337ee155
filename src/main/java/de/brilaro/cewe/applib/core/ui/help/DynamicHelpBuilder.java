/*
 * Collects help pages (a text resource, an icon resource and a rect each) plus display flags, and
 * build() turns them into a dimmed overlay view. The HelpView constructor reads the builder's
 * lists and flags when it runs, so later builder changes do not reach a view already built. Pages
 * are shown in groups of mShownPagesCount starting at mFirst. switchToNextPages advances the group
 * and showPages swaps visibility and refills the central text. onLayout then shifts keep-inside
 * pages back into bounds, and onDraw links the info box to the visible icons.
 */
package de.brilaro.cewe.applib.core.ui.help;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Each page is a gesture icon with its text inside a rect of the overlay; mShownPagesCount pages are shown at a time.
public class DynamicHelpBuilder
{
   /**
    * Sets how a page's icon and text line up inside its rect; a null gravity centres them
    * horizontally.
    */
   public enum HelpDrawableGravity
   {
      LEFT, RIGHT
   }

   private final Context mContext;
   /**
    * Kept in insertion order. A page's index here is also its index in HelpView's mPageViews and
    * mIcons, which showPages and onDraw rely on.
    */
   private final List<Page> mPages = new ArrayList<>();
   /**
    * build() adds these same view objects to the overlay. A view can have only one parent, so each
    * overlay that holds them must be released before another one is built.
    */
   private final List<View> mExtraViews = new ArrayList<>();
   private boolean mDrawArrow = true;
   private boolean mShowInfoView = true;
   /**
    * Stays at least 1 through setShownPagesCount, so paging always moves forward.
    */
   private int mShownPagesCount = 1;

   private static class Page
   {
      int mTextRes, mIconRes, mIconWidth, mIconHeight;
      RectF mRect;
      boolean mKeepInside;
      HelpDrawableGravity mGravity;
   }

   public DynamicHelpBuilder( Context context )
   {
      mContext = context;
   }

   public void addPageAsBitmapInRect( int textRes, int iconRes, RectF rect, int iconWidth, int iconHeight )
   {
      addPageAsBitmapInRect(textRes, iconRes, rect, iconWidth, iconHeight, false, null);
   }

   // keepInside: the rect is moved into the overlay where it sticks out (e.g. a hint at the toolbar).
   public void addPageAsBitmapInRect( int textRes, int iconRes, RectF rect, int iconWidth, int iconHeight, boolean keepInside,
      HelpDrawableGravity gravity )
   {
      Page p = new Page();
      p.mTextRes = textRes;
      p.mIconRes = iconRes;
      // Copied, so later changes to the caller's RectF do not move the page.
      p.mRect = new RectF(rect);
      p.mIconWidth = iconWidth;
      p.mIconHeight = iconHeight;
      p.mKeepInside = keepInside;
      p.mGravity = gravity;
      mPages.add(p);
   }

   public void setDrawArrow( boolean draw )
   {
      mDrawArrow = draw;
   }

   // The info view gathers the texts of the shown pages in one box in the middle.
   public void setShowInfoView( boolean show )
   {
      mShowInfoView = show;
   }

   public void setShownPagesCount( int count )
   {
      // Example: 0 or -3 becomes 1.
      mShownPagesCount = Math.max(1, count);
   }

   public void addExtraView( View v )
   {
      mExtraViews.add(v);
   }

   public boolean hasContent()
   {
      return !mPages.isEmpty();
   }

   public IDynamicHelp build()
   {
      // Each call makes a new overlay from the pages and flags as they stand now.
      return new HelpView();
   }

   private class HelpView extends FrameLayout implements IDynamicHelp
   {
      private final List<View> mPageViews = new ArrayList<>();
      private final List<ImageView> mIcons = new ArrayList<>();
      /**
       * Only added to the overlay when mShowInfoView is true; otherwise showPages still sets its
       * text, but it is never shown.
       */
      private final TextView mInfo = new TextView(mContext);
      private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      /**
       * Index of the first page in the shown group; it only grows, in steps of mShownPagesCount.
       */
      private int mFirst;

      HelpView()
      {
         super(DynamicHelpBuilder.this.mContext);
         // The translucent black dims what lies below, and being clickable the overlay consumes
         // the touches meant for it.
         setBackgroundColor(0xB0000000);
         setClickable(true);
         // FrameLayout skips onDraw by default; without this no arrows would appear.
         setWillNotDraw(false);
         mArrowPaint.setColor(Color.WHITE);
         // 3 dp, converted to pixels with the display density.
         mArrowPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
         for (Page p : mPages)
         {
            int g = p.mGravity == HelpDrawableGravity.LEFT ? Gravity.LEFT : p.mGravity == HelpDrawableGravity.RIGHT ? Gravity.RIGHT
               : Gravity.CENTER_HORIZONTAL;
            LinearLayout page = new LinearLayout(mContext);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(g | Gravity.CENTER_VERTICAL);
            // The tag lets onLayout get back to the Page and its keep-inside flag from the view.
            page.setTag(p);
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(p.mIconRes);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The icon gets exactly the pixel size passed to addPageAsBitmapInRect, and FIT_CENTER
            // scales the drawable into it while keeping its aspect ratio.
            page.addView(icon, new LinearLayout.LayoutParams(p.mIconWidth, p.mIconHeight));
            if (!mShowInfoView)
            {
               TextView t = new TextView(mContext);
               t.setText(p.mTextRes);
               t.setTextColor(Color.WHITE);
               t.setGravity(g);
               page.addView(t, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // The rect is taken in this overlay's coordinates: its size becomes the view size and
            // its corner becomes the margins. Example: rect (10.4, 20.6, 110.4, 70.6) gives a 100
            // by 50 view at left 10, top 21.
            LayoutParams lp = new LayoutParams(Math.round(p.mRect.width()), Math.round(p.mRect.height()));
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.leftMargin = Math.round(p.mRect.left);
            lp.topMargin = Math.round(p.mRect.top);
            addView(page, lp);
            mPageViews.add(page);
            mIcons.add(icon);
         }
         if (mShowInfoView)
         {
            mInfo.setTextColor(Color.WHITE);
            mInfo.setGravity(Gravity.CENTER);
            // Centred in the overlay; its centre is where every arrow in onDraw starts.
            addView(mInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
         }
         for (View v : mExtraViews)
         {
            // Added last, so these views draw over the pages and the info box.
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
         }
         showPages();
      }

      private void showPages()
      {
         StringBuilder info = new StringBuilder();
         for (int i = 0; i < mPageViews.size(); i++)
         {
            // Example: with 5 pages, 2 per group and mFirst 2, pages 2 and 3 are visible and the
            // rest are GONE.
            boolean shown = i >= mFirst && i < mFirst + mShownPagesCount;
            mPageViews.get(i).setVisibility(shown ? VISIBLE : GONE);
            if (shown)
            {
               // The texts of the visible pages, with a blank line between them.
               info.append(info.length() > 0 ? "\n\n" : "").append(getResources().getString(mPages.get(i).mTextRes));
            }
         }
         mInfo.setText(info);
         // Redraws so the arrows follow the new group.
         invalidate();
      }

      @Override
      protected void onLayout( boolean changed, int l, int t, int r, int b )
      {
         // The pages are placed from their margins first; only then can a page crossing an edge be
         // shifted.
         super.onLayout(changed, l, t, r, b);
         for (View v : mPageViews)
         {
            if (((Page) v.getTag()).mKeepInside)
            {
               // The shift is how far the view sticks out on the left minus how far it sticks out
               // on the right. Example: in a 1000 px wide overlay a view at 900..1100 gets 0 - 100
               // and moves to 800..1000.
               v.offsetLeftAndRight(Math.max(0, -v.getLeft()) - Math.max(0, v.getRight() - getWidth()));
               v.offsetTopAndBottom(Math.max(0, -v.getTop()) - Math.max(0, v.getBottom() - getHeight()));
            }
         }
      }

      // Lines under the pages, from the info box to the icons of the shown pages.
      @Override
      protected void onDraw( Canvas canvas )
      {
         // Arrows start at the info box, so without it none are drawn.
         if (!mDrawArrow || !mShowInfoView)
         {
            return;
         }
         // Centre of the info box, in overlay coordinates.
         float x = mInfo.getLeft() + mInfo.getWidth() / 2f;
         float y = mInfo.getTop() + mInfo.getHeight() / 2f;
         for (int i = 0; i < mIcons.size(); i++)
         {
            View page = mPageViews.get(i);
            View icon = mIcons.get(i);
            if (page.getVisibility() == VISIBLE)
            {
               // The icon's position is relative to its page, so the page's offset is added to
               // reach overlay coordinates.
               canvas.drawLine(x, y, page.getLeft() + icon.getLeft() + icon.getWidth() / 2f, page.getTop() + icon.getTop()
                  + icon.getHeight() / 2f, mArrowPaint);
            }
         }
      }

      @Override
      public View getView()
      {
         return this;
      }

      @Override
      public boolean hasNextPages()
      {
         // Example: with 5 pages and 2 per group, mFirst 0 and 2 give true, and mFirst 4 gives
         // false.
         return mFirst + mShownPagesCount < mPages.size();
      }

      @Override
      public void switchToNextPages()
      {
         // At the last group this does nothing, so mFirst never moves past the start of the last
         // group.
         if (hasNextPages())
         {
            mFirst += mShownPagesCount;
            showPages();
         }
      }
   }
}
