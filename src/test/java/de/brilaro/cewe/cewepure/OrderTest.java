/*
 * Runs an order end to end on the UI. The editor's order bar puts the book into the cart, where
 * its quantity can change or the order can be removed. Checkout with home delivery then leads to
 * the order success screen, or to a refused or failed order. Each test runs orderBook first,
 * because it starts the app, sets a and records mProjectId, which the helpers and later checks
 * read. Views are found by searching the whole UI host tree, and prices are compared as formatted
 * euro strings, so the checks follow the app's money formatting.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import de.brilaro.cewe.applib.core.modules.CWMCart;
import de.brilaro.cewe.applib.core.ui.Formatter;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.checkoutexpress.UIS_CheckoutExpress;
import de.brilaro.cewe.applib.core.ui.task.shoppingcart.UIS_Shoppingcart;
import de.brilaro.cewe.cart.XTCICartManager;
import de.brilaro.cewe.cewepure.ui.task.editor.PureEngineController;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.fulfillment.UIS_FulfillmentPure;
import de.brilaro.cewe.cewepure.ui.task.ordersuccess.UIS_OrderSuccessPure;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.core.i18n.CurrencyCode;
import de.brilaro.core.i18n.Money;
import de.brilaro.shoppingcart.Cart;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// From the editor's order bar through the cart and checkout to the order success.
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private ActivityCewePure a;
	/**
	 * Content id of the first cart order, compared later with the editor's project and with the
	 * order files on disk.
	 */
	private String mProjectId;

	// Any view of the tree, shown on screen or not.
	private static View any(View v, Predicate<View> test) {
		// Depth-first with the root tested first, so the first match in child order wins; a plain
		// View only tests itself, because the loop runs only for a ViewGroup.
		if (test.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = any(((ViewGroup) v).getChildAt(i), test);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private View text(String s) {
		// Exact text, and only views that are shown, so hidden copies of a label are skipped.
		return any(a.getUIHost(), v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(s));
	}

	private boolean shows(String s) {
		// Substring match, so a label is found inside a longer line such as the total.
		return any(a.getUIHost(), v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s)) != null;
	}

	private String euro(long cents) {
		// Cents in euro as the app formats them: 3490 becomes the app's form of 34.90.
		return Formatter.formatMoney(a, Money.moneyOf(new CurrencyCode("EUR"), cents)).toString();
	}

	private Cart cart() {
		return ((CWMCart) UIController.getInstance(a).getCEWE().getModule(CWMCart.class)).getCartmanager().getCart();
	}

	private void waitUntil(BooleanSupplier p) {
		// The poll's argument is ignored; the assertion afterwards turns a timeout into a test
		// failure.
		AppStarter.waitFor(a, s -> p.getAsBoolean(), 20000);
		assertTrue(p.getAsBoolean());
	}

	// The book of the editor ordered from its order bar: the cart shows it priced.
	private void orderBook() throws Exception {
		a = Ui.startScreen();
		// The first child of the editor's bottom action bar is the order button.
		ViewGroup bar = (ViewGroup) Editor.f(Editor.open(a), "mViewBottomActionBar");
		bar.getChildAt(0).performClick();
		assertNotNull(AppStarter.waitFor(a, UIS_Shoppingcart.class, 30000));
		// The cart's total for one book is 2995 for the book plus 495, giving 3490, the same sum
		// the quantity test uses.
		waitUntil(() -> shows(a.getString(R.string.sc_total, euro(3490))));
		// Read only after the total shows, when the cart holds the order.
		mProjectId = cart().getOrders().get(0).getContentId();
	}

	private void click(View v) {
		// A missing view fails here instead of with a null pointer on the click.
		assertNotNull(v);
		v.performClick();
		Ui.idle(a, 300);
	}

	@Test
	public void orderedBookIsInCartWithPriceAndTotal() throws Exception {
		orderBook();
		assertEquals(1, cart().getOrders().size());
		assertTrue(shows("Pure Photo Book"));
		assertTrue(shows(euro(2995)));
		assertTrue(shows("1×"));
	}

	// Back from the cart: the editor goes on with the ordered book.
	@Test
	public void backFromCartReturnsToTheBooksEditor() throws Exception {
		orderBook();
		a.onBackPressed();
		UIS_EditorPure<?, ?> e = AppStarter.waitFor(a, UIS_EditorPure.class, 20000);
		assertNotNull(e);
		assertEquals(mProjectId, String.valueOf(e.getProject().getId()));
	}

	@Test
	public void plusAndMinusChangeQuantityAndTotal() throws Exception {
		orderBook();
		click(any(a.getUIHost(), v -> v.getId() == R.id.plus_button));
		// For two books the total is 2 × 2995 + 495 = 6485; only the book line doubles, and the
		// 495 stays.
		waitUntil(() -> shows(a.getString(R.string.sc_total, euro(2 * 2995 + 495))));
		assertTrue(shows("2×"));
		assertTrue(shows(euro(2 * 2995)));
		assertEquals(2, cart().getOrders().get(0).getQuantity());
		click(any(a.getUIHost(), v -> v.getId() == R.id.minus_button));
		// Back to one book: 2995 + 495 = 3490.
		waitUntil(() -> shows(a.getString(R.string.sc_total, euro(3490))));
		assertTrue(shows("1×"));
		assertEquals(1, cart().getOrders().get(0).getQuantity());
	}

	@Test
	public void deleteEmptiesCart() throws Exception {
		orderBook();
		click(text(a.getString(R.string.delete)));
		waitUntil(() -> shows(a.getString(R.string.sc_cart_empty)));
		assertTrue(cart().getOrders().isEmpty());
		// With no orders, the checkout button is gone too.
		assertFalse(shows(a.getString(R.string.sc_to_checkout)));
	}

	private void toCheckout() {
		click(text(a.getString(R.string.sc_to_checkout)));
		assertNotNull(AppStarter.waitFor(a, UIS_CheckoutExpress.class, 10000));
	}

	// Checkout by home delivery with the payment given; every address field filled but the one given.
	private void checkout(String payment, int blankField) throws Exception {
		orderBook();
		fillAndOrder(payment, blankField);
	}

	private void fillAndOrder(String payment, int blankField) throws Exception {
		toCheckout();
		// Index 1 of the delivery types is home delivery; index 0 is pick-up, which the pick-up
		// test uses.
		String home = a.getResources().getStringArray(R.array.co_delivery_types)[1];
		waitUntil(() -> text(home) != null);
		click(text(home));
		waitUntil(() -> text(payment) != null);
		click(text(payment));
		// The payment label found by its text is the radio button itself.
		assertTrue(((RadioButton) text(payment)).isChecked());
		String[] fields = a.getResources().getStringArray(R.array.co_address_fields);
		String[] values = {"Erika", "Muster", "Hauptstr. 1", "26121", "Oldenburg", "erika@example.org"};
		// Hints and values are paired by index, so field 4, City, gets Oldenburg; a blankField of
		// -1 never equals i, so every field is filled.
		for (int i = 0; i < fields.length; i++) {
			String hint = fields[i];
			EditText e = (EditText) any(a.getUIHost(), v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
			// A single space instead of empty text, so a refusal shows that the check treats
			// whitespace as blank.
			e.setText(i == blankField ? " " : values[i]);
		}
		click(text(a.getString(R.string.co_order)));
	}

	private String successText() throws Exception {
		UIS_OrderSuccessPure<?> s = AppStarter.waitFor(a, UIS_OrderSuccessPure.class, 20000);
		assertNotNull(s);
		Ui.idle(a, 300);
		// The order passed through fulfillment before the success screen, and the cart is emptied
		// once the order is placed.
		assertEquals(UIS_FulfillmentPure.class, a.getUIHost().getLastStateFromHistory());
		assertTrue(cart().getOrders().isEmpty());
		// The first placed order's id must appear in some text view of the success screen.
		String id = ((CWMXTCIService) UIController.getInstance(a).getCEWE().getModule(CWMXTCIService.class)).getXTCI().getPlacedOrders().get(0).getId();
		TextView t = (TextView) any(a.getUIHost(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(id));
		assertNotNull(t);
		return t.getText().toString();
	}

	@Test
	public void checkoutWithBillShowsSuccessWithOrderId() throws Exception {
		checkout("Bill", -1);
		String t = successText();
		assertTrue(t, t.startsWith("Your order is placed."));
		// The order id is the text's last line; the order must also leave a file under the
		// project's orders folder.
		String id = t.substring(t.lastIndexOf('\n') + 1);
		waitUntil(() -> new File(a.getFilesDir(), "projects/" + mProjectId + "/orders/" + id).isFile());
	}

	@Test
	public void payPalGivesLatePaymentText() throws Exception {
		checkout("PayPal", -1);
		String t = successText();
		assertTrue(t, t.startsWith("We got your order. It is made once paid."));
	}

	// Pick-up, as the checkout opens and when chosen again: the store payment once, the only row.
	@Test
	public void pickUpListsTheStorePaymentOnce() throws Exception {
		orderBook();
		toCheckout();
		String[] types = a.getResources().getStringArray(R.array.co_delivery_types);
		// Index 0 of the payment methods is the store payment offered with pick-up.
		String store = a.getResources().getStringArray(R.array.co_payment_methods)[0];
		waitUntil(() -> text(store) != null);
		// The idle time lets any further rows arrive before the count, so a duplicate added late
		// is still caught.
		Ui.idle(a, 1000);
		// The store row's parent holds only that row.
		assertEquals(1, ((ViewGroup) text(store).getParent()).getChildCount());
		click(text(types[1]));
		waitUntil(() -> text("Bill") != null);
		// Switching to home delivery and back must not add a second store row.
		click(text(types[0]));
		waitUntil(() -> text(store) != null);
		Ui.idle(a, 1000);
		assertEquals(1, ((ViewGroup) text(store).getParent()).getChildCount());
		assertTrue(((RadioButton) text(store)).isChecked());
	}

	// A photo of the book deleted after it went into the cart: the order fails, nothing is placed and the cart stays.
	@Test
	public void bookBrokenSinceAddedIsNotOrdered() throws Exception {
		orderBook();
		// Loads the cart's project from the workspace on disk to learn its photos.
		ProjectDocument d = (ProjectDocument) new CWWorkspace(new File(a.getFilesDir(), "projects")).load(mProjectId).get().getModel().get();
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
		// Deletes the file of the book's fourth photo; the assertion requires that the file was
		// there.
		assertTrue(new File(dir, PureEngineController.gatherImagesInProject(d).get(3).getLastSegment()).delete());
		// The book is already in the cart, so this goes straight to checkout without ordering
		// again.
		fillAndOrder("Bill", -1);
		waitUntil(() -> shows(a.getString(R.string.co_order_failed)));
		assertTrue(a.getUIHost().getCurrent() instanceof UIS_FulfillmentPure);
		assertTrue(((CWMXTCIService) UIController.getInstance(a).getCEWE().getModule(CWMXTCIService.class)).getXTCI().getPlacedOrders().isEmpty());
		assertEquals(mProjectId, cart().getOrders().get(0).getContentId());
		assertEquals(1, cart().getOrders().size());
		// the cart manager names the issue left after repair: the missing photo
		try {
			((CWMCart) UIController.getInstance(a).getCEWE().getModule(CWMCart.class)).getCartmanager().validate(cart().getOrders().get(0));
			// Reached only if validate returns normally.
			fail();
		} catch (XTCICartManager.ProjectManagerValidationException e) {
			assertFalse(e.getReason().isEmpty());
			// Every reason left must be critical.
			assertTrue(e.getReason().stream().allMatch(i -> i.isCritical()));
		}
	}

	@Test
	public void blankRequiredFieldIsRefused() throws Exception {
		// Index 4 is the City field, sent as a single space.
		checkout("Bill", 4);
		Ui.idle(a, 1000);
		// The order stays on the checkout screen, the City field shows the required-field error
		// and the cart is untouched.
		assertTrue(a.getUIHost().getCurrent() instanceof UIS_CheckoutExpress);
		EditText city = (EditText) any(a.getUIHost(), v -> v instanceof EditText && "City".equals(String.valueOf(((EditText) v).getHint())));
		assertEquals(a.getString(R.string.co_required), String.valueOf(city.getError()));
		assertEquals(1, cart().getOrders().size());
	}
}
