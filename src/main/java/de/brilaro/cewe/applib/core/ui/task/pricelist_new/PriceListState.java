/*
 * Mutable holder for the article category a price list shows; it stays null until set.
 */
package de.brilaro.cewe.applib.core.ui.task.pricelist_new;

import de.brilaro.cewe.resources.ArticleCategory;

public class PriceListState {
	private ArticleCategory mArticleCategoryToShowInPriceList;

	public ArticleCategory getArticleCategoryToShowInPriceList() {
		return mArticleCategoryToShowInPriceList;
	}

	public void setArticleCategoryToShowInPriceList(ArticleCategory category) {
		mArticleCategoryToShowInPriceList = category;
	}
}
