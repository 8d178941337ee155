package de.brilaro.shoppingcart;

public abstract class AbstractCartManager {
	private final Cart mCart;

	protected AbstractCartManager(Cart cart) {
		mCart = cart;
	}

	public Cart getCart() {
		return mCart;
	}

	protected int getNextId() {
		throw new UnsupportedOperationException("missing");
	}

	protected abstract CartScrubResult scrubForCalculation(Order order);

	protected abstract void scrub(Order order) throws ValidationException;

	protected abstract CartOrderparts createCartWithParts(Cart cart) throws ConversionException;

	protected abstract CartOrderpartsCalculations createCartWithCalculation(Cart cart) throws ConversionException;

	protected abstract void resetProperties();

	protected abstract void clearAndReset(Cart cart);

	public static class ValidationException extends Exception {
		private final Order mOrder;

		public ValidationException(Order order) {
			mOrder = order;
		}

		public ValidationException(String message, Throwable cause, Order order) {
			super(message, cause);
			mOrder = order;
		}
	}

	public static class ConversionException extends Exception {

		public ConversionException(Throwable cause) {
			super(cause);
		}
	}
}
