package de.brilaro.cewe.cart;

import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.enums.InputSource;
import de.brilaro.cewe.xtci.enums.PaymentMethod;
import de.brilaro.core.collections.TypedMap;
import de.brilaro.core.i18n.CurrencyCode;

import java.util.List;

public class CEWECartProperties {
	public CEWECartProperties(TypedMap props) {
		throw new UnsupportedOperationException("missing");
	}

	public InputSource getInputSource() {
		throw new UnsupportedOperationException("missing");
	}

	public void setInputSource(InputSource inputSource) {
		throw new UnsupportedOperationException("missing");
	}

	public DeliveryType getDeliveryType() {
		throw new UnsupportedOperationException("missing");
	}

	public PaymentMethod getPaymentMethod() {
		throw new UnsupportedOperationException("missing");
	}

	public void setCurrency(CurrencyCode currency) {
		throw new UnsupportedOperationException("missing");
	}

	public void setDiscountTypes(List<String> discountTypes) {
		throw new UnsupportedOperationException("missing");
	}

	public void setTransferModels(List<String> transferModels) {
		throw new UnsupportedOperationException("missing");
	}
}
