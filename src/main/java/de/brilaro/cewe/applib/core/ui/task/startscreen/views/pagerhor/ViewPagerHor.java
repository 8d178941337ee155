/*
 * A ViewPager that can keep its ancestors from taking a gesture that starts on it. Once enabled,
 * every down event blocks interception by the parent chain, and each move decides again by
 * comparing how far the finger has moved on each axis since the down.
 */
package de.brilaro.cewe.applib.core.ui.task.startscreen.views.pagerhor;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHor extends ViewPager {
	private boolean mPointComparison;
	private float mDownX;
	private float mDownY;

	public ViewPagerHor(Context context) {
		super(context);
	}

	// When enabled, a swipe that moves more sideways than up or down is kept from the parents,
	// e.g. from an enclosing vertical pager.
	public void enablePointComparison(boolean enable) {
		mPointComparison = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPointComparison && getParent() != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mDownX = ev.getX();
				mDownY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				// Ties count as sideways. After a down at (0,0), a move to (30,10) or (20,20)
				// keeps blocking, while (5,40) lets the parent intercept.
				getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - mDownX) >= Math.abs(ev.getY() - mDownY));
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
