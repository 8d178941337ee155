// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class Article {
	private final BasePrices mBasePrices;
	private final int mMinPages;

	public Article(BasePrices basePrices, int minPages) {
		mBasePrices = basePrices;
		mMinPages = minPages;
	}

	public BasePrices getBasePrices() {
		return mBasePrices;
	}

	public int getMinPages() {
		return mMinPages;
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
