/*
 * The synchronized methods change the Cart's order list in place, and each change rewrites the
 * whole store file through save once setStore has named one. Subclasses supply scrubbing,
 * validation, property resets and the conversion to priced carts; scrubForCalculation,
 * resetProperties and clearAndReset run while the manager's lock is held. The file is a JSON array
 * of objects with contentId and quantity, written by save and read back by setStore.
 */
package de.brilaro.shoppingcart;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

// Owns the live cart; the orders are kept in a file once setStore is called.
public abstract class AbstractCartManager {
	private final Cart mCart;
	/**
	 * Ids start at 0 and rise by one per getNextId; they are not kept in the file, so a new
	 * manager starts over at 0.
	 */
	private final AtomicInteger mNextId = new AtomicInteger();
	private File mStore;

	protected AbstractCartManager(Cart cart) {
		mCart = cart;
	}

	public Cart getCart() {
		return mCart;
	}

	protected int getNextId() {
		return mNextId.getAndIncrement();
	}

	protected abstract CartScrubResult scrubForCalculation(Order order);

	protected abstract void scrub(Order order) throws ValidationException;

	protected abstract CartOrderparts createCartWithParts(Cart cart) throws ConversionException;

	protected abstract CartOrderpartsCalculations createCartWithCalculation(Cart cart) throws ConversionException;

	protected abstract void resetProperties();

	protected abstract void clearAndReset(Cart cart);

	// Reads the orders kept in the file (if any), resets the properties and saves every later change there.
	public synchronized void setStore(File file) {
		mStore = file;
		// Cleared first, so a missing file gives an empty cart; on a read error the orders parsed
		// before it stay, so with the second of three entries lacking quantity only the first
		// remains.
		mCart.getOrders().clear();
		if (file.exists()) {
			try {
				JSONArray a = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				for (int i = 0; i < a.length(); i++) {
					mCart.getOrders().add(new Order(a.getJSONObject(i).getString("contentId"), a.getJSONObject(i).getInt("quantity")));
				}
			} catch (IOException | JSONException e) {
				LoggerFactory.getLogger(getClass()).warn("cart unreadable", e);
			}
		}
		resetProperties();
	}

	private void save() {
		// Without a store nothing is written; write errors are only logged, and the in-memory
		// change stays.
		if (mStore == null) {
			return;
		}
		try {
			JSONArray a = new JSONArray();
			for (Order o : mCart.getOrders()) {
				a.put(new JSONObject().put("contentId", o.getContentId()).put("quantity", o.getQuantity()));
			}
			Files.write(mStore.toPath(), a.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			LoggerFactory.getLogger(getClass()).warn("cart not saved", e);
		}
	}

	// A project already in the cart keeps its entry and quantity.
	public synchronized Order add(String contentId) {
		for (Order o : mCart.getOrders()) {
			if (o.getContentId().equals(contentId)) {
				// The existing order comes back without the file being rewritten, since nothing
				// changed.
				return o;
			}
		}
		Order order = new Order(contentId, 1);
		mCart.getOrders().add(order);
		save();
		return order;
	}

	public synchronized void removeOrder(Order order) {
		// An order not in the cart leaves it unchanged, yet the file is still rewritten.
		mCart.getOrders().remove(order);
		save();
	}

	public synchronized void setQuantity(Order order, int quantity) {
		order.setQuantity(quantity);
		save();
	}

	public synchronized void clear() {
		clearAndReset(mCart);
		save();
	}

	// Drops the orders that can not be priced (project removed or damaged, article missing) and returns why.
	public synchronized List<CartScrubResult> scrubCart() {
		List<CartScrubResult> removed = new ArrayList<>();
		// Iterates a copy so orders can be removed from the live list; a null result keeps the
		// order.
		for (Order o : new ArrayList<>(mCart.getOrders())) {
			CartScrubResult r = scrubForCalculation(o);
			if (r != null) {
				removed.add(r);
				mCart.getOrders().remove(o);
			}
		}
		// The file is rewritten only when at least one order was dropped.
		if (!removed.isEmpty()) {
			save();
		}
		return removed;
	}

	// Checks and repairs the order's project; throws if issues remain.
	public void validate(Order order) throws ValidationException {
		scrub(order);
	}

	// Drops what can not be priced (scrubCart), then prices a snapshot of the cart with its properties;
	// blocking, call off the main thread.
	public CartOrderpartsCalculations calculate() throws ConversionException {
		scrubCart();
		return createCartWithCalculation(new Cart(mCart));
	}

	public static class ValidationException extends Exception {
		private final Order mOrder;

		public ValidationException(Order order) {
			mOrder = order;
		}

		public ValidationException(String message, Throwable cause, Order order) {
			super(message, cause);
			mOrder = order;
		}

		public Order getOrder() {
			return mOrder;
		}
	}

	public static class ConversionException extends Exception {

		public ConversionException(Throwable cause) {
			super(cause);
		}
	}
}
