/*
 * One category; asList wraps it in an immutable single-element list.
 */
package de.brilaro.cewe.applib.core.ui.task.pricelist_new;

import java.util.Collections;
import java.util.List;

public enum PriceListCategories {
	PURE;

	public List<PriceListCategories> asList() {
		return Collections.singletonList(this);
	}
}
