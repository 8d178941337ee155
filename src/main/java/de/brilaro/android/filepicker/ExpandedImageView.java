/*
 * Zooms one image to fill this overlay. The overlay starts scaled down to the thumbnail's width,
 * with its pivot on the thumbnail's centre, and animates to full size. Meanwhile a background
 * thread decodes the image at screen size through FilePicker.decode and posts it back. Each zoom
 * takes a number from mZoom; closeZoomedImage also bumps it, so a decode that finishes after a
 * close or a newer zoom is ignored.
 */
package de.brilaro.android.filepicker;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import de.brilaro.android.sourcemanager.ContextProvider;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.wdg.android.AndroidBitmap;

import std.concurrent.Exec;
import std.datasource.abstractions.dao.Id;

// A full-screen overlay that shows one image large, growing from its thumbnail. Gone while nothing is zoomed, so it
// takes no touches then; a tap on it closes it.
public class ExpandedImageView extends FrameLayout {
    private final ViewImage2 mImage;
    // Counts the zooms, so that the image of an older one is dropped.
    private int mZoom;

    public ExpandedImageView(ContextProvider ctx) {
        super(ctx.getContext());
        setBackgroundColor(0xE0000000);
        mImage = new ViewImage2(getContext());
        mImage.setScaleTypeFitInside();
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> closeZoomedImage());
        setVisibility(GONE);
    }

    // videoFrameIndex -1 shows the thumbnail.
    public void zoomImageFromThumb(View thumb, Id id, int videoFrameIndex) {
        // Captured by the background task and compared on the main thread before the image is set.
        int zoom = ++mZoom;
        int[] at = new int[2];
        int[] me = new int[2];
        thumb.getLocationInWindow(at);
        getLocationInWindow(me);
        // The pivot is the thumbnail's centre in this view's coordinates. For example, a thumbnail
        // at window (300, 500), 100×100 in size, over an overlay at (0, 0) gives a pivot of (350,
        // 550).
        setPivotX(at[0] - me[0] + thumb.getWidth() / 2f);
        setPivotY(at[1] - me[1] + thumb.getHeight() / 2f);
        // A 100 px thumbnail on a 1000 px overlay starts at scale 0.1. Before the overlay is laid
        // out (width 0) it starts at full size.
        float s = getWidth() > 0 ? (float) thumb.getWidth() / getWidth() : 1;
        setScaleX(s);
        setScaleY(s);
        setVisibility(VISIBLE);
        animate().scaleX(1).scaleY(1);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Decodes to the longer screen side, so the image is sharp in either orientation.
        int size = Math.max(dm.widthPixels, dm.heightPixels);
        Exec.inBackground().execute(() -> {
            Bitmap b = FilePicker.decode(id, size);
            post(() -> {
                // Skips the result of a stale zoom and a failed decode, which is null.
                if (zoom == mZoom && b != null) {
                    mImage.setImage(AndroidBitmap.wrap(b));
                }
            });
        });
    }

    public void closeZoomedImage() {
        // Bumping the counter makes any decode still running drop its result.
        mZoom++;
        animate().cancel();
        setVisibility(GONE);
        // Clears the shown bitmap, so the next zoom does not flash the previous image.
        mImage.setImage((AndroidBitmap) null);
    }

    // true if it closed an open zoom
    public boolean onBackButtonPress() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        closeZoomedImage();
        return true;
    }
}
