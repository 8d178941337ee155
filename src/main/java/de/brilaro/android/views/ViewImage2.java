/*
 * Draws one drawable itself, beneath its child views. The drawable is scaled either to fit inside
 * or to cover the padded area, and placed by a vertical gravity. Measuring sizes the view from the
 * drawable, layout stretches every child over the decoration frame, and drawing paints the image
 * first and then the children. mDecorations records which children are decorations, and
 * addDecoration and removeDecoration keep it in step with the child list. SelectionDecoration
 * changes its corner image as the selected state changes.
 */
package de.brilaro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.brilaro.android.core.ui.UIProperties;

import java.util.ArrayList;
import java.util.List;

import de.brilaro.wdg.android.AndroidBitmap;

// Decorations are child views, so the selected state reaches them. A SelectionDecoration is there by default.
public class ViewImage2 extends FrameLayout {

    public enum Gravity {
        TOP, CENTER, BOTTOM
    }

    /**
     * null draws nothing and measures as zero content size.
     */
    private Drawable mDrawable;
    private boolean mFitOutside;
    private Gravity mGravity = Gravity.CENTER;
    /**
     * MAX_VALUE means the width is not capped.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private final List<View> mDecorations = new ArrayList<>();

    public ViewImage2(Context ctx) {
        super(ctx);
        addDecoration(new SelectionDecoration(ctx));
    }

    public void setImage(int drawableRes) {
        setDrawable(getContext().getDrawable(drawableRes));
    }

    // null shows nothing.
    public void setImage(AndroidBitmap bmp) {
        setDrawable(bmp == null ? null : new BitmapDrawable(getResources(), bmp.getDelegate()));
    }

    private void setDrawable(Drawable d) {
        mDrawable = d;
        // The measured size depends on the drawable, so layout is requested as well as a repaint.
        requestLayout();
        invalidate();
    }

    // Covers the view; the image may be cut.
    public void setScaleTypeFitOutside() {
        mFitOutside = true;
        // Only a repaint: the scale type affects drawing, not measuring.
        invalidate();
    }

    // Whole image inside the view.
    public void setScaleTypeFitInside() {
        mFitOutside = false;
        invalidate();
    }

    // Where the image sits vertically when it is not as tall as the view.
    public void setGravity(Gravity gravity) {
        mGravity = gravity;
        invalidate();
    }

    public void setMaxWidth(int px) {
        mMaxWidth = px;
        requestLayout();
    }

    // Without a fixed size the view takes the image size, at most the max width, keeping the aspect.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A drawable without an intrinsic size reports a negative value, which is counted as 0
        // here.
        int dw = mDrawable == null ? 0 : Math.max(mDrawable.getIntrinsicWidth(), 0);
        int dh = mDrawable == null ? 0 : Math.max(mDrawable.getIntrinsicHeight(), 0);
        int padW = getPaddingLeft() + getPaddingRight();
        int w = resolveSize(Math.min(dw, mMaxWidth) + padW, widthMeasureSpec);
        // Height follows the width actually granted. For example, a 400x300 image with max width
        // 200 and no padding gives w=200 and h=300*200/400=150. An exact width of 100 gives h=75.
        int h = resolveSize((dw == 0 ? dh : dh * Math.min(w - padW, dw) / dw) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    // Decorations fill the frame inside the decoration frame padding; measured here, as subclasses may change
    // the padding and the decorations after measuring.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Rect p = getDecorationFramePadding();
        // A 100x100 view with a frame padding of 8 on every side lays each child out at 84x84 from
        // (8,8). A negative size is clamped to 0.
        int w = Math.max(0, r - l - p.left - p.right);
        int h = Math.max(0, b - t - p.top - p.bottom);
        for (int i = 0; i < getChildCount(); i++) {
            // Measured exactly to the frame, so a decoration's own layout params do not change its
            // size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            getChildAt(i).layout(p.left, p.top, p.left + w, p.top + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int vw = getWidth() - l - getPaddingRight();
        int vh = getHeight() - t - getPaddingBottom();
        if (mDrawable != null && vw > 0 && vh > 0) {
            // A drawable without an intrinsic size fills the view.
            float dw = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : vw;
            float dh = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : vh;
            // For a 400x300 image in a 200x100 area, fitting inside takes s=min(0.5,0.33)=0.33,
            // giving 133x100 at x=33. Covering takes s=0.5, giving 200x150.
            float s = mFitOutside ? Math.max(vw / dw, vh / dh) : Math.min(vw / dw, vh / dh);
            int sw = Math.round(dw * s);
            int sh = Math.round(dh * s);
            int x = l + (vw - sw) / 2;
            // For the covering example, CENTER puts y at (100-150)/2=-25, TOP at 0 and BOTTOM at
            // -50; the overflow is clipped.
            int y = t + (mGravity == Gravity.TOP ? 0 : mGravity == Gravity.BOTTOM ? vh - sh : (vh - sh) / 2);
            canvas.save();
            // The clip keeps a covering image out of the padding. save and restore remove it again
            // before the children draw.
            canvas.clipRect(l, t, l + vw, t + vh);
            mDrawable.setBounds(x, y, x + sw, y + sh);
            mDrawable.draw(canvas);
            canvas.restore();
        }
        // Runs after the image, so decorations draw on top of it.
        super.dispatchDraw(canvas);
    }

    public void setSelectionCheckboxStyle(boolean checkbox) {
        SelectionDecoration d = getDecoration(SelectionDecoration.class);
        if (d != null) {
            d.setCheckboxStyle(checkbox);
        }
    }

    // null when absent.
    public <T> T getDecoration(Class<T> type) {
        // Returns the first match in the order the decorations were added.
        for (View d : mDecorations) {
            if (type.isInstance(d)) {
                return type.cast(d);
            }
        }
        return null;
    }

    public void removeDecoration(Class<?> type) {
        // Iterates a copy, so removing from mDecorations inside the loop is allowed.
        for (View d : new ArrayList<>(mDecorations)) {
            if (type.isInstance(d)) {
                mDecorations.remove(d);
                removeView(d);
            }
        }
    }

    public void addDecoration(View decoration) {
        mDecorations.add(decoration);
        addView(decoration, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A new child misses earlier state changes, so it takes the current selected state here.
        // Later changes reach it through FrameLayout's dispatch to children.
        decoration.setSelected(isSelected());
    }

    public void setDecorationsVisibility(int visibility) {
        for (View d : mDecorations) {
            d.setVisibility(visibility);
        }
    }

    // A fresh rect; by default the view's padding.
    protected Rect getDecorationFramePadding() {
        return new Rect(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    // A mark in the top right corner while selected; in checkbox style also an empty box while not.
    public static class SelectionDecoration extends FrameLayout {
        protected ImageView mImage;
        private boolean mCheckbox;

        public SelectionDecoration(Context ctx) {
            super(ctx);
            mImage = new ImageView(ctx);
            int size = UIProperties.dipToPix(24);
            // A 24dp box pinned to the top-end corner.
            addView(mImage, new LayoutParams(size, size, android.view.Gravity.TOP | android.view.Gravity.END));
            update();
        }

        public void setCheckboxStyle(boolean checkbox) {
            mCheckbox = checkbox;
            update();
        }

        public void setImageSize(int px) {
            // Replaces the layout params but keeps the top-end placement.
            mImage.setLayoutParams(new LayoutParams(px, px, android.view.Gravity.TOP | android.view.Gravity.END));
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            update();
        }

        private void update() {
            // Resource 0 clears the image, so an unselected decoration in plain style shows
            // nothing.
            mImage.setImageResource(isSelected() ? android.R.drawable.checkbox_on_background
                    : mCheckbox ? android.R.drawable.checkbox_off_background : 0);
        }
    }
}
