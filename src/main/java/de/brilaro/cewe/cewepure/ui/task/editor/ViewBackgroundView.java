/*
 * A FrameLayout that holds at most one content view over a bitmap background. setContent replaces
 * any child with the given view, leaving room at the bottom for the bottom bar, and onMeasure then
 * sets a top margin so the content sits in the upper part of the free space. setBackground
 * stretches the bitmap to the view's width, can mirror it horizontally, and tiles it down the
 * view, flipping every second tile. Detaching clears both the content and the background.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilaro.wdg.IBitmap;

import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.wdg.android.AndroidBitmap;

public class ViewBackgroundView extends FrameLayout {

  public ViewBackgroundView(@NonNull Context context) {
    super(context);
    setDrawingCacheEnabled(false);
    setWillNotCacheDrawing(true);
  }

  public void setContent(View view) {
    removeAllViews();
    if (view != null) {
      LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      // Leaves the bottom bar's height free below the content.
      lp.bottomMargin = ViewSingleBigButtonBottomBar.getBottomBarHeight();
      addView(view, lp);
    }

  }

  /**
   * A null bitmap removes the background; postInvalidate in finally asks for a redraw in both
   * cases.
   */
  public void setBackground(final IBitmap bmp, final boolean reverse) {
    try {
      if (bmp == null) {
        setBackground(null);
        return;
      }

      setBackground(new Drawable() {

        // Bitmap filtering smooths the stretched image.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        @Override
        public void draw(Canvas canvas) {
          canvas.save();
          try {
            boolean invY = false;
            if (reverse) {
              // Translating by the width and then scaling x by -1 mirrors the drawing around the
              // view's vertical centre line.
              canvas.translate(ViewBackgroundView.this.getWidth(), 0);
              canvas.scale(-1, 1);
            }
            // Only x is scaled: a 540 px wide bitmap in a 1080 px view is drawn twice as wide, at
            // its own height.
            canvas.scale(1.f * ViewBackgroundView.this.getWidth() / bmp.getWidth(), 1);
            // tile the bitmap vertically, mirroring every second tile
            for (int y = 0; y < ViewBackgroundView.this.getHeight(); y += bmp.getHeight(), invY = !invY) {

              // In flipped space this moves the origin to the far edge of the next tile; with a
              // bitmap 100 high, tiles cover 0–100 upright, 100–200 upside down and 200–300
              // upright.
              if (invY) {
                canvas.translate(0, -bmp.getHeight());
              }
              // The IBitmap must be an AndroidBitmap, or this cast throws.
              canvas.drawBitmap(((AndroidBitmap) bmp).getDelegate(), 0, 0, paint);
              if (!invY) {
                canvas.translate(0, bmp.getHeight());
              }
              canvas.scale(1, -1);
            }
          } finally {
            canvas.restore();
          }
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
          return PixelFormat.TRANSLUCENT;
        }
      });
    } finally {
      postInvalidate();
    }
  }


  /**
   * Returns null when no content is set.
   */
  public View getContent() {
    return getChildAt(0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The top margin is a quarter of the spare height: a 1000 px view with 600 px content gives
    // 100; this is skipped before a real measurement or without a child.
    if (getMeasuredHeight() != 0 && getChildCount() > 0) {
      View content = getChildAt(0);

      LayoutParams cParams = (LayoutParams) content.getLayoutParams();
      cParams.setMargins(0
        , (getMeasuredHeight() - content.getMeasuredHeight()) / 4
        , 0, cParams.bottomMargin);

    }

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clears both the child and the bitmap background when the view leaves the window.
    setContent(null);
    setBackground(null, false);
  }

  @Override
  public boolean hasOverlappingRendering() {
    // Returning false lets the framework apply alpha without an offscreen buffer.
    return false;
  }
}
