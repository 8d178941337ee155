package de.brilaro.shoppingcart;

import de.brilaro.core.i18n.Money;

public class CostNetGross implements Cost {

	public static Cost costOfGross(Money gross, double vatShare) {
		throw new UnsupportedOperationException("missing");
	}

	public static Cost costOfNet(Money net, double vatShare) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public Money getGross() {
		throw new UnsupportedOperationException("missing");
	}
}
