package de.brilaro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.brilaro.wdg.android.AndroidBitmap;

// Decorations are child views, so the selected state reaches them.
public class ViewImage2 extends FrameLayout {

    public enum Gravity {
        TOP, CENTER, BOTTOM
    }

    private Drawable mDrawable;
    private boolean mFitOutside;
    private Gravity mGravity = Gravity.CENTER;
    private int mMaxWidth = Integer.MAX_VALUE;

    public ViewImage2(Context ctx) {
        super(ctx);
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
        requestLayout();
        invalidate();
    }

    // Covers the view; the image may be cut.
    public void setScaleTypeFitOutside() {
        mFitOutside = true;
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
        int dw = mDrawable == null ? 0 : Math.max(mDrawable.getIntrinsicWidth(), 0);
        int dh = mDrawable == null ? 0 : Math.max(mDrawable.getIntrinsicHeight(), 0);
        int padW = getPaddingLeft() + getPaddingRight();
        int w = resolveSize(Math.min(dw, mMaxWidth) + padW, widthMeasureSpec);
        int h = resolveSize((dw == 0 ? dh : dh * Math.min(w - padW, dw) / dw) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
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
            float s = mFitOutside ? Math.max(vw / dw, vh / dh) : Math.min(vw / dw, vh / dh);
            int sw = Math.round(dw * s);
            int sh = Math.round(dh * s);
            int x = l + (vw - sw) / 2;
            int y = t + (mGravity == Gravity.TOP ? 0 : mGravity == Gravity.BOTTOM ? vh - sh : (vh - sh) / 2);
            canvas.save();
            canvas.clipRect(l, t, l + vw, t + vh);
            mDrawable.setBounds(x, y, x + sw, y + sh);
            mDrawable.draw(canvas);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    public void setSelectionCheckboxStyle(boolean checkbox) {
        throw new UnsupportedOperationException("missing");
    }

    // null when absent.
    public <T> T getDecoration(Class<T> type) {
        throw new UnsupportedOperationException("missing");
    }

    public void removeDecoration(Class<?> type) {
        throw new UnsupportedOperationException("missing");
    }

    public void addDecoration(View decoration) {
        throw new UnsupportedOperationException("missing");
    }

    public void setDecorationsVisibility(int visibility) {
        throw new UnsupportedOperationException("missing");
    }

    protected Rect getDecorationFramePadding() {
        throw new UnsupportedOperationException("missing");
    }

    public static class SelectionDecoration extends FrameLayout {
        protected ImageView mImage;

        public SelectionDecoration(Context ctx) {
            super(ctx);
        }

        public void setCheckboxStyle(boolean checkbox) {
            throw new UnsupportedOperationException("missing");
        }

        public void setImageSize(int px) {
            throw new UnsupportedOperationException("missing");
        }
    }
}
