/*
 * Base for development screens: a subclass supplies one content view through setContentView and
 * the categories for the price list, and this class gives that view the full size it is measured
 * and laid out with. setContentView must run before the first measure, because onMeasure and
 * onLayout use the content directly.
 */
package de.brilaro.cewe.applib.core.ui.task.startscreen.debug;

import android.view.View;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;

import java.util.List;

public abstract class AbsUISDevelopment extends AbsUIS<UIController<?>, WDYActivity> {
	private View mContent;

	public AbsUISDevelopment(UIController<?> controller) throws SwitchingException {
		super(controller, "development");
	}

	public void setContentView(View content) {
		mContent = content;
		addView(content);
	}

	protected abstract List<PriceListCategories> getCategoriesToPricelist();

	/**
	 * Returns false for every runnable and does not run it.
	 */
	protected boolean releasePriorStateChange(Runnable r) {
		return false;
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		// Coordinates are relative to this view, so the content spans from 0,0 to this view's own
		// width and height.
		mContent.layout(0, 0, r - l, b - t);
	}

	public void onMeasure(int w, int h) {
		mContent.measure(w, h);
	}
}
