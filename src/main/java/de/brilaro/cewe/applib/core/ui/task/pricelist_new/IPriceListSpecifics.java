/*
 * Lets a price-list screen ask whether a category has a view creator and get one; the screen
 * checks availability first and asks for a creator only when it is true.
 */
package de.brilaro.cewe.applib.core.ui.task.pricelist_new;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.resources.ArticleProvider;

public interface IPriceListSpecifics {
	boolean isViewCreatorAvailable(PriceListCategories category);
	IViewCreator getViewCreatorForCategory(PriceListCategories category, UIController controller, AbsUIS_PriceList.IStringProviderPriceList stringProvider, ArticleProvider articleProvider, ViewCreatorPricelist platformSpecificViewCreator);
}
