/*
 * Turns the horizontal pager into a vertical one: touch axes are exchanged before the pager sees
 * an event, and each page is moved from its horizontal slot to a vertical one.
 */
package de.brilaro.cewe.applib.core.ui.task.startscreen.views;

import android.content.Context;
import android.view.MotionEvent;

// Pages scroll horizontally inside, but are shown stacked vertically and follow vertical swipes.
public class ViewPagerCustomScrollSpeedVer extends ViewPagerCustomScrollSpeedHor {
	public ViewPagerCustomScrollSpeedVer(Context context) {
		super(context);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(true, (page, position) -> {
			// position is the page's offset in pages. At 1 the page is shifted back by its width
			// and down by its height, so it sits directly below the current page.
			page.setTranslationX(-position * page.getWidth());
			page.setTranslationY(position * page.getHeight());
		});
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float w = getWidth();
		float h = getHeight();
		// Maps each coordinate by its fraction of the other axis. With a 1000x2000 view, a touch
		// at (100, 500) becomes (250, 200).
		ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapping again restores the original coordinates (x to y/h*w and back to x), so children
		// that receive the event after interception see it unchanged.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
