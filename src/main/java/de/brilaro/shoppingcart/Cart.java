/*
 * Mutable cart holding an ordered list of orders and a TypedMap of properties; the copy
 * constructor gives a new cart whose list and property map can change without touching the source.
 */
package de.brilaro.shoppingcart;

import de.brilaro.core.collections.TypedMap;

import java.util.ArrayList;
import java.util.List;

public class Cart {
	/**
	 * getOrders hands out this list itself, so callers add and remove orders directly on it.
	 */
	private final List<Order> mOrders;
	private TypedMap mProperties;

	public Cart() {
		mOrders = new ArrayList<>();
		mProperties = new TypedMap();
	}

	// The orders list and the properties are copies; the orders themselves are shared.
	public Cart(Cart source) {
		mOrders = new ArrayList<>(source.getOrders());
		mProperties = TypedMap.copy(source.getProperties());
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
