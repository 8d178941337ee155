/*
 * View creator for the PURE price list that builds no views: the title and every view method
 * return null. The only effect is in createFormatOrTypeView, which sets the state's category to
 * show to PureBook.
 */
package de.brilaro.cewe.cewepure.ui.task.pricelist_new.view_creator;

import android.view.View;

import de.brilaro.cewe.applib.core.ui.task.pricelist_new.IViewCreator;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListState;
import de.brilaro.cewe.resources.ArticleCategory;

public class ViewCreatorPure implements IViewCreator {

    /*
     * Inherited Methods
     */

    public String getTitleForState(PriceListState state) {
        return null;
    }

    public View createFormatOrTypeView(PriceListState state, View.OnClickListener onSelectClickListener) {
        // Changes the shared state before returning null, so state must be non-null here.
        state.setArticleCategoryToShowInPriceList(ArticleCategory.PureBook);
        return null;
    }

    public View createCoverOrSizeView(PriceListState state, View.OnClickListener onSelectClickListener) {
        return null;
    }

    public View createPaperView(PriceListState state, View.OnClickListener onSelectClickListener) { return null; }

    /**
     * No price list view is built; callers receive null.
     */
    public View createPriceListView(PriceListState state, View.OnClickListener onSelectClickListener) {
        return null;
    }
}
