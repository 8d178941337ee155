package de.brilaro.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.brilaro.wdg.android.AndroidBitmap;

// Decorations are child views, so the selected state reaches them.
public class ViewImage2 extends FrameLayout {

    public enum Gravity {
        TOP, CENTER, BOTTOM
    }

    public ViewImage2(Context ctx) {
        super(ctx);
    }

    public void setImage(int drawableRes) {
        throw new UnsupportedOperationException("missing");
    }

    // null shows nothing.
    public void setImage(AndroidBitmap bmp) {
        throw new UnsupportedOperationException("missing");
    }

    public void setScaleTypeFitOutside() {
        throw new UnsupportedOperationException("missing");
    }

    public void setScaleTypeFitInside() {
        throw new UnsupportedOperationException("missing");
    }

    public void setGravity(Gravity gravity) {
        throw new UnsupportedOperationException("missing");
    }

    public void setMaxWidth(int px) {
        throw new UnsupportedOperationException("missing");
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
