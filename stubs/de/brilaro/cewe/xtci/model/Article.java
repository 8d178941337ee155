// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import de.brilaro.cewe.xtci.enums.DeliveryType;

import java.util.List;
import java.util.Map;

public class Article {
	private final String mTitle;
	private final BasePrices mBasePrices;
	private final int mMinPages;
	private final Map<DeliveryType, int[]> mShippingDays;

	public Article(String title, BasePrices basePrices, int minPages, Map<DeliveryType, int[]> shippingDays) {
		mTitle = title;
		mBasePrices = basePrices;
		mMinPages = minPages;
		mShippingDays = shippingDays;
	}

	public String getTitle() {
		return mTitle;
	}

	public BasePrices getBasePrices() {
		return mBasePrices;
	}

	public int getMinPages() {
		return mMinPages;
	}

	// {fewest, most} days of shipping, or null when the article is not sent that way.
	public int[] getShippingDays(DeliveryType deliveryType) {
		return mShippingDays.get(deliveryType);
	}

	public static class BasePrices {
		private final List<Price> mPrices;

		public BasePrices(List<Price> prices) {
			mPrices = prices;
		}

		public List<Price> getPrices() {
			return mPrices;
		}
	}
}
