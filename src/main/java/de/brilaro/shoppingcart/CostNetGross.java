/*
 * Immutable net and gross pair; the two factories derive the missing side from a VAT share and
 * round to whole amount units.
 */
package de.brilaro.shoppingcart;

import de.brilaro.core.i18n.Money;

public class CostNetGross implements Cost {
	private final Money mNet;
	private final Money mGross;

	CostNetGross(Money net, Money gross) {
		mNet = net;
		mGross = gross;
	}

	/**
	 * Example: gross 119 with vatShare 0.19 gives net round(119 / 1.19) = 100; the currency of
	 * gross is reused.
	 */
	public static Cost costOfGross(Money gross, double vatShare) {
		return new CostNetGross(Money.moneyOf(gross.getCurrency(), Math.round(gross.getAmount() / (1 + vatShare))), gross);
	}

	/**
	 * Example: net 100 with vatShare 0.07 gives gross round(107.0) = 107.
	 */
	public static Cost costOfNet(Money net, double vatShare) {
		return new CostNetGross(net, Money.moneyOf(net.getCurrency(), Math.round(net.getAmount() * (1 + vatShare))));
	}

	@Override
	public Money getGross() {
		return mGross;
	}

	@Override
	public Money getNet() {
		return mNet;
	}
}
