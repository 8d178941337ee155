package de.brilaro.shoppingcart;

import de.brilaro.core.collections.TypedMap;

import java.util.List;

public class Cart {
	private List<Order> mOrders;
	private TypedMap mProperties;

	public Cart(Cart source) {
		throw new UnsupportedOperationException("missing");
	}

	public List<Order> getOrders() {
		return mOrders;
	}

	public TypedMap getProperties() {
		return mProperties;
	}

	public void setProperties(TypedMap properties) {
		mProperties = properties;
	}
}
