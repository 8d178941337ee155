/*
 * A ViewPager whose page scrolls can take a fixed duration: the constructor replaces the pager's
 * internal scroller with one that substitutes mDurationScroll for the requested duration. A
 * negative value, including the initial -1, keeps the duration the pager asks for. The value is
 * read at each startScroll, so setDurationScroll affects the next scroll. If the reflection fails,
 * a warning is logged and the pager keeps its own scroller.
 */
package de.brilaro.cewe.applib.core.ui.task.startscreen.views;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import org.slf4j.LoggerFactory;

// ViewPager takes the scroll duration from its private scroller, so that scroller is swapped.
public class ViewPagerCustomScrollSpeedHor extends ViewPager {
	private int mDurationScroll = -1;

	public ViewPagerCustomScrollSpeedHor(Context context) {
		super(context);
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new Scroller(context) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, mDurationScroll < 0 ? duration : mDurationScroll);
				}
			});
		} catch (ReflectiveOperationException e) {
			LoggerFactory.getLogger(getClass()).warn("scroll duration stays the default", e);
		}
	}

	public void setDurationScroll(int durationMs) {
		mDurationScroll = durationMs;
	}
}
