/*
 * Draws a translucent copy of the drag image centred on the latest touch point, shifted by the
 * offset from setOffset. The drag callbacks only update fields and call invalidate, and onDraw
 * does all the drawing. The image shows only between dragEnter and dragExit or dragDropEnd, and
 * only while one is held, so dragStart alone draws nothing.
 */
package de.brilaro.android.core.ui.dnd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

// Overlay that draws the dragged content under the finger.
public class DnDViewLayer extends View {
	/**
	 * FILTER_BITMAP_FLAG smooths the bitmap where it lands between pixels.
	 */
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private int mOffsetX;
	private int mOffsetY;
	private Bitmap mImage;
	private boolean mInside;
	private float mX;
	private float mY;

	public DnDViewLayer(Context ctx) {
		super(ctx);
		// An alpha of 200 out of 255 lets the content under the drag show through.
		mPaint.setAlpha(200);
	}

	// Where the dragged content is drawn, relative to the touch (the scrolled overview's offset).
	public void setOffset(int dx, int dy) {
		mOffsetX = dx;
		mOffsetY = dy;
		invalidate();
	}

	public void dragStart(DnDEvent ev) {
		mImage = ev.getDragImage();
		onDrag(ev);
	}

	public void dragEnter(DnDEvent ev) {
		mInside = true;
		onDrag(ev);
	}

	public void onDrag(DnDEvent ev) {
		mX = ev.getMotionEvent().getX();
		mY = ev.getMotionEvent().getY();
		invalidate();
	}

	/**
	 * Keeps the image, so a later dragEnter shows it again at the new touch point.
	 */
	public void dragExit(DnDEvent ev) {
		mInside = false;
		invalidate();
	}

	/**
	 * Drops the bitmap reference, so the next drag must bring its own image through dragStart.
	 */
	public void dragDropEnd(DnDEvent ev) {
		mInside = false;
		mImage = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap b = mImage;
		if (mInside && b != null) {
			// Centres the bitmap on touch plus offset. For example, a touch at (100, 50), an
			// offset of (0, -20) and a 40×40 image draw at (80, 10).
			canvas.drawBitmap(b, mX + mOffsetX - b.getWidth() / 2f, mY + mOffsetY - b.getHeight() / 2f, mPaint);
		}
	}
}
