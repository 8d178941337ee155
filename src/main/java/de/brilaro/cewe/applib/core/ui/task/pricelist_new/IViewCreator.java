/*
 * Supplies a title and four views for a price-list state; the price list adds each non-null one in
 * order, and a non-null price-list view replaces its article lines.
 */
package de.brilaro.cewe.applib.core.ui.task.pricelist_new;

import android.view.View;

public interface IViewCreator {
	String getTitleForState(PriceListState state);
	View createFormatOrTypeView(PriceListState state, View.OnClickListener onSelectClickListener);
	View createCoverOrSizeView(PriceListState state, View.OnClickListener onSelectClickListener);
	View createPaperView(PriceListState state, View.OnClickListener onSelectClickListener);
	View createPriceListView(PriceListState state, View.OnClickListener onSelectClickListener);
}
