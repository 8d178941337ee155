/*
 * Immutable bundle of a cart's orders, each split into parts, with the properties and the cart
 * they came from; the list and map are stored as passed, not copied.
 */
package de.brilaro.shoppingcart;

import de.brilaro.core.collections.TypedMap;

import java.util.List;

public class CartOrderparts {
	private final List<OrderWithParts> mOrders;
	private final TypedMap mProperties;
	private final Cart mCart;

	public CartOrderparts(List<OrderWithParts> orders, TypedMap properties, Cart cart) {
		mOrders = orders;
		mProperties = properties;
		mCart = cart;
	}

	public List<OrderWithParts> getOrders() {
		return mOrders;
	}

	public TypedMap getProperties() {
		return mProperties;
	}

	public Cart getCart() {
		return mCart;
	}
}
