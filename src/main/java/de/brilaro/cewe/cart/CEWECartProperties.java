/*
 * Wraps a cart's TypedMap and reads or writes its entries under fixed string keys. Every getter
 * and setter works on that same shared map, not on a copy held here. The getters cast the stored
 * value to their return type without checking it, so a wrong type under a key throws
 * ClassCastException in that getter.
 */
package de.brilaro.cewe.cart;

import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.enums.InputSource;
import de.brilaro.cewe.xtci.enums.PaymentMethod;
import de.brilaro.core.collections.TypedMap;
import de.brilaro.core.i18n.CurrencyCode;

import java.util.List;
import java.util.Map;

// Typed access to the cart's properties.
public class CEWECartProperties {
	/**
	 * Owned by the caller, so writes through the setters are seen by everyone holding the map.
	 */
	private final TypedMap mProps;

	public CEWECartProperties(TypedMap props) {
		mProps = props;
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String key) {
		return (T) mProps.getEntry(key).getValue();
	}

	public InputSource getInputSource() {
		return get("inputSource");
	}

	public void setInputSource(InputSource inputSource) {
		mProps.getEntry("inputSource").setValue(inputSource);
	}

	public DeliveryType getDeliveryType() {
		return get("deliveryType");
	}

	public void setDeliveryType(DeliveryType deliveryType) {
		mProps.getEntry("deliveryType").setValue(deliveryType);
	}

	public PaymentMethod getPaymentMethod() {
		return get("paymentMethod");
	}

	public void setPaymentMethod(PaymentMethod paymentMethod) {
		mProps.getEntry("paymentMethod").setValue(paymentMethod);
	}

	public CurrencyCode getCurrency() {
		return get("currency");
	}

	public void setCurrency(CurrencyCode currency) {
		mProps.getEntry("currency").setValue(currency);
	}

	public void setDiscountTypes(List<String> discountTypes) {
		mProps.getEntry("discountTypes").setValue(discountTypes);
	}

	public void setTransferModels(List<String> transferModels) {
		mProps.getEntry("transferModels").setValue(transferModels);
	}

	// The billing/shipping address of the checkout, field name to value.
	public Map<String, String> getAddress() {
		return get("address");
	}

	public void setAddress(Map<String, String> address) {
		mProps.getEntry("address").setValue(address);
	}
}
