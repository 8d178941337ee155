/*
 * Immutable record pairing one cart order with a CartProjectState (project removed, project
 * damaged or article missing) and a name to display for it.
 */
package de.brilaro.shoppingcart;

public class CartScrubResult {
	private final Order mOrder;
	private final CartProjectState mState;
	private final String mDisplayName;

	public enum CartProjectState {
		ProjectRemoved, ProjectDamaged, ArticleMissing
	}

	public CartScrubResult(Order order, CartProjectState state, String displayName) {
		mOrder = order;
		mState = state;
		mDisplayName = displayName;
	}

	public Order getOrder() {
		return mOrder;
	}

	public CartProjectState getState() {
		return mState;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}
