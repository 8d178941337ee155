/*
 * Draws a horizontally centered row of inactive dots and one active dot. The active dot slides
 * from the first dot to the last as the progress goes from 0 to 1. setDotCount must be called to
 * set the number of dots and the row width used for centering. The view is always exactly one dot
 * diameter tall.
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.release;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.cewepure.R;

public class ViewPaginationDots extends View {
	private float mWidth;
	private int mDotCount;
	private Paint mPaintPageDot;
	private Paint mPaintPageDotActive;
	private float mDotDistance;
	private int mDotRadius;
	private Interpolator mInterpolator;
	private int mDotActive;
	// position of the active dot between the first (0) and the last dot (1)
	private float progressActiveDot;

	public ViewPaginationDots(Context context) {
		super(context);

		setWillNotDraw(false);

		mPaintPageDot = new Paint();
		mPaintPageDot.setColor(context.getResources().getColor(R.color.pagination_inactive_dot));
		mPaintPageDotActive = new Paint();
		mPaintPageDotActive.setColor(context.getResources().getColor(R.color.cd_main));

		mDotRadius = UIProperties.dipToPix(4f);
		// The spacing between dot centers is one diameter plus a 5 dip gap.
		mDotDistance = mDotRadius * 2 + UIProperties.dipToPix(5f);
		mDotCount = 0;
		mInterpolator = new DecelerateInterpolator(0.8f);
	}

	public void setDotCount(int dotCount) {
		mDotCount = dotCount;
		// The row width is the count times the spacing plus one diameter. E.g. 3 dots with radius
		// 8 and spacing 26 give 78 + 16 = 94.
		mWidth = mDotDistance * mDotCount + mDotRadius * 2;
	}

	public void setTransformationProgress(float progress) {
		// The progress is clamped to [0, 1], so 1.4 becomes 1 and -0.2 becomes 0. It triggers both
		// a redraw and a relayout.
		progressActiveDot = Math.min(Math.max(0, progress), 1);
		invalidate();
		requestLayout();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a measured width of 1080 and a row width of 94 give startX 493. The first
		// dot center is then 493 + 8 + 13 = 514.
		float startX = getMeasuredWidth() / 2 - mWidth / 2.0f;
		float left = startX + mDotRadius + mDotDistance / 2.0f;
		// A center height of one radius makes each circle touch the top edge.
		float top = mDotRadius;
		for (int i = 0; i < mDotCount; i++) {
			canvas.drawCircle(left, top, mDotRadius, mPaintPageDot);
			left += mDotDistance;
		}

		left = startX + mDotRadius + mDotDistance / 2.0f;
		// from the first to the last dot
		left += mDotDistance * (mDotCount - 1) * progressActiveDot;
		canvas.drawCircle(left, top, mDotRadius, mPaintPageDotActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The view takes whatever width the parent offers and a height of exactly one diameter.
		setMeasuredDimension(width, mDotRadius * 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public int getSolidHeight() {
		return mDotRadius * 2;
	}

}
