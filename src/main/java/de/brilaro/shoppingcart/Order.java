package de.brilaro.shoppingcart;

/**
 * One cart entry. Equality is identity: two orders of the same project stay distinct.
 */
public class Order {
	private final String mContentId;

	public Order(String contentId) {
		mContentId = contentId;
	}

	public String getContentId() {
		return mContentId;
	}
}
