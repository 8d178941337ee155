// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class Fee {
	private final Integer mPrice;

	public Fee(Integer price) {
		mPrice = price;
	}

	public Integer getPrice() {
		return mPrice;
	}
}
