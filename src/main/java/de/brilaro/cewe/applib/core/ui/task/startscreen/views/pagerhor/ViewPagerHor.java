package de.brilaro.cewe.applib.core.ui.task.startscreen.views.pagerhor;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHor extends ViewPager {
	public ViewPagerHor(Context context) {
		super(context);
	}

	public void enablePointComparison(boolean enable) {
		throw new UnsupportedOperationException("missing");
	}
}
