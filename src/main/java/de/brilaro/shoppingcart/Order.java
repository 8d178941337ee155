/*
 * Mutable cart entry: a fixed content id and a changeable quantity, which defaults to 1.
 */
package de.brilaro.shoppingcart;

// One cart entry. Equality is identity: two orders of the same project stay distinct.
public class Order {
	private final String mContentId;
	private int mQuantity;

	public Order(String contentId) {
		this(contentId, 1);
	}

	/**
	 * The quantity is stored unchecked; zero or negative values are kept as given.
	 */
	public Order(String contentId, int quantity) {
		mContentId = contentId;
		mQuantity = quantity;
	}

	public String getContentId() {
		return mContentId;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public void setQuantity(int quantity) {
		mQuantity = quantity;
	}
}
