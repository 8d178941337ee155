/*
 * Animates through its frames by having each draw schedule the next step. onDraw posts mNext after
 * FRAME_MS, and mNext advances the index and invalidates, which leads to another onDraw. The cycle
 * continues only while the view keeps being drawn.
 */
package de.brilaro.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

// A video's grid cell: shows its preview frames one after the other.
public class ViewVideo extends View {
    private static final int FRAME_MS = 500;
    private final Rect mDst = new Rect();
    private Bitmap[] mFrames = new Bitmap[0];
    private int mFrameIndex;
    private final Runnable mNext = () -> {
        mFrameIndex = (mFrameIndex + 1) % mFrames.length;
        invalidate();
    };

    public ViewVideo(Context context) {
        super(context);
    }

    public void setFrames(Bitmap... frames) {
        mFrames = frames;
        mFrameIndex = 0;
        invalidate();
    }

    public int getCurrentFrameIndex() {
        return mFrameIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFrames.length == 0) {
            return;
        }
        // Every frame is stretched over the whole view, without keeping its aspect ratio.
        mDst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mFrames[mFrameIndex], null, mDst, null);
        if (mFrames.length > 1) {
            // Removes any pending step first, so extra redraws neither queue several steps nor
            // speed up the cycle. With 3 frames the index runs 0, 1, 2, 0 at about 500 ms each.
            removeCallbacks(mNext);
            postDelayed(mNext, FRAME_MS);
        }
    }
}
