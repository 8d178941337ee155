/*
 * Supplies price list view creators, and supports only the PURE category. A creator is made on
 * first request and stored per category, so later requests for PURE return the same
 * ViewCreatorPure instance. Every other category is reported unavailable and gets null.
 */
package de.brilaro.cewe.cewepure.ui.task.pricelist_new;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.AbsUIS_PriceList;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.IPriceListSpecifics;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.IViewCreator;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.ViewCreatorPricelist;
import de.brilaro.cewe.cewepure.ui.task.pricelist_new.view_creator.ViewCreatorPure;
import de.brilaro.cewe.resources.ArticleProvider;

import java.util.HashMap;
import java.util.Map;

public class PriceListSpecifics implements IPriceListSpecifics {

    /*
     * Fields
     */

    private Map<PriceListCategories, IViewCreator> initializedViewCreators = new HashMap<>();

    /*
     * Inherited Methods
     */

    public boolean isViewCreatorAvailable(PriceListCategories pricelistCategory) {
        // Only PURE returns true; a null category throws NullPointerException at this enum switch.
        switch (pricelistCategory) {
            case PURE:
                return true;
            default:
                return false;
        }
    }

    /**
     * The controller, providers and platform creator are not used for PURE; any other category
     * falls through to null.
     */
    public IViewCreator getViewCreatorForCategory(PriceListCategories pricelistCategory, UIController controller, AbsUIS_PriceList.IStringProviderPriceList stringProvider, ArticleProvider articleProvider, ViewCreatorPricelist platformSpecificViewCreator) {
        switch (pricelistCategory) {
            case PURE:
                IViewCreator viewCreator = this.initializedViewCreators.get(pricelistCategory);
                // Lazy creation: the first call stores a new ViewCreatorPure, and later calls
                // return the stored one.
                if (viewCreator == null) {
                    viewCreator = new ViewCreatorPure();
                    this.initializedViewCreators.put(pricelistCategory, viewCreator);
                }
                return viewCreator;
        }
        return null;
    }
}
