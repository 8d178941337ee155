package de.brilaro.cewe.applib.core.ui.task.startscreen.views;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerCustomScrollSpeedHor extends ViewPager {
	public ViewPagerCustomScrollSpeedHor(Context context) {
		super(context);
	}

	public void setDurationScroll(int durationMs) {
		throw new UnsupportedOperationException("missing");
	}
}
