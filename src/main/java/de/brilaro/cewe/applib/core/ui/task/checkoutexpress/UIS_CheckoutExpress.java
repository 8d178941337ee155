/*
 * Builds a single express-checkout screen: a scroll view, with an order button bar pinned over its
 * bottom. Every choice is written into the cart's properties (mProps). onAppear fetches the
 * allowed delivery types in the background. Checking a delivery type runs onDeliverySelected,
 * which stores it and reloads the payments and the total. Checking a payment runs
 * onPaymentSelected, which decides whether a shipping address may be entered. order() checks the
 * fields, stores the address, recalculates the cart and moves on to fulfillment. All cart work
 * goes through background(), whose mBusy flag blocks ordering meanwhile, and radio ids are always
 * the list index plus one.
 */
package de.brilaro.cewe.applib.core.ui.task.checkoutexpress;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.modules.CWMCart;
import de.brilaro.cewe.applib.core.ui.Formatter;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.cart.CEWECartProperties;
import de.brilaro.cewe.cart.XTCICartManager;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.core.i18n.Money;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;
import de.brilaro.shoppingcart.CostType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.slf4j.LoggerFactory;

import std.concurrent.Exec;
import std.concurrent.Task;

// One page: delivery type, payment, address (and a shipping address where the payment allows one), then the order.
public class UIS_CheckoutExpress<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	/**
	 * Keys of the stored address map, in the same order as the hints in R.array.co_address_fields,
	 * which must have at least this many entries. Shipping fields reuse all but the last key.
	 */
	private static final String[] FIELDS = {"firstName", "lastName", "street", "zip", "city", "email"};
	private final ScrollView mScroll;
	private final RadioGroup mDelivery;
	private final RadioGroup mPayments;
	private final List<EditText> mAddress = new ArrayList<>();
	private final List<EditText> mShipping = new ArrayList<>();
	private final CheckBox mShippingToggle;
	private final TextView mShippingInfo;
	private final LinearLayout mShippingFields;
	private final TextView mTotal;
	private final ViewSingleBigButtonBottomBar mViewOrder;
	private final XTCICartManager mCartManager;
	private final CEWECartProperties mProps;
	/**
	 * Replaced on the main thread when the background result arrives; entry i belongs to the radio
	 * with id i + 1.
	 */
	private List<DeliveryType> mDeliveryTypes = new ArrayList<>();
	/**
	 * The payment list behind mPayments, reset with every delivery choice; entry i belongs to
	 * radio id i + 1.
	 */
	private List<XTCICartManager.Payment> mPaymentList = new ArrayList<>();
	/**
	 * True from the start of a background call until its main-thread completion; order() does
	 * nothing while it is set.
	 */
	private boolean mBusy;

	/**
	 * Takes the cart manager from the cart module and wraps the cart's properties, so choices made
	 * here go straight into the cart. Only builds the form; the delivery and payment lists stay
	 * empty until onAppear fills them.
	 */
	public UIS_CheckoutExpress(C controller, boolean b) throws SwitchingException {
		super(controller, "checkout express");
		mCartManager = (XTCICartManager) getCEWE().getModule(CWMCart.class).getCartmanager();
		mProps = new CEWECartProperties(mCartManager.getCart().getProperties());
		LinearLayout l = new LinearLayout(getContext());
		l.setOrientation(LinearLayout.VERTICAL);
		int p = UIProperties.GetPadding();
		// The bottom padding adds the bar height because onLayout places the order bar over the
		// scroll view's bottom edge; without it the last rows would sit under the bar.
		l.setPadding(p, p, p, ViewSingleBigButtonBottomBar.getBottomBarHeight() + p);
		header(l, R.string.co_delivery);
		mDelivery = new RadioGroup(getContext());
		// Radio ids are index + 1, so subtracting 1 gives the list index; this group is never
		// cleared, so no -1 id reaches it.
		mDelivery.setOnCheckedChangeListener((g, id) -> onDeliverySelected(id - 1));
		l.addView(mDelivery);
		header(l, R.string.co_payment);
		mPayments = new RadioGroup(getContext());
		// A clearCheck would report id -1, that is index -2; onPaymentSelected ignores negative
		// indexes.
		mPayments.setOnCheckedChangeListener((g, id) -> onPaymentSelected(id - 1));
		l.addView(mPayments);
		header(l, R.string.co_address);
		String[] hints = getContext().getResources().getStringArray(R.array.co_address_fields);
		Map<String, String> saved = mProps.getAddress();
		for (int i = 0; i < FIELDS.length; i++) {
			// With no saved address (null map) or no saved value for a key, the field starts
			// without text.
			mAddress.add(field(l, hints[i], saved == null ? null : saved.get(FIELDS[i])));
		}
		mShippingToggle = new CheckBox(getContext());
		mShippingToggle.setText(R.string.co_shipping_address);
		l.addView(mShippingToggle);
		mShippingInfo = new TextView(getContext());
		l.addView(mShippingInfo);
		mShippingFields = new LinearLayout(getContext());
		mShippingFields.setOrientation(LinearLayout.VERTICAL);
		mShippingFields.setVisibility(View.GONE);
		// One field fewer than FIELDS, so the shipping address has no email; the hints are reused
		// by index.
		for (int i = 0; i < FIELDS.length - 1; i++) {
			mShipping.add(field(mShippingFields, hints[i], null));
		}
		l.addView(mShippingFields);
		// Only shows or hides the fields; their text is kept, and order() requires and sends it
		// only while the box is checked.
		mShippingToggle.setOnCheckedChangeListener((v, on) -> mShippingFields.setVisibility(on ? View.VISIBLE : View.GONE));
		mTotal = new TextView(getContext());
		mTotal.setPadding(0, p, 0, p);
		l.addView(mTotal);
		mScroll = new ScrollView(getContext());
		mScroll.addView(l);
		addView(mScroll);
		mViewOrder = new ViewSingleBigButtonBottomBar(controller);
		mViewOrder.setText(getRString(R.string.co_order));
		mViewOrder.setOnClickActionButton(v -> order());
		addView(mViewOrder);
		mViewOrder.show();
	}

	private void header(LinearLayout l, int text) {
		TextView t = new TextView(getContext());
		t.setText(text);
		t.setTextAppearance(getContext(), R.style.TextAppearance_Medium);
		t.setPadding(0, UIProperties.GetPadding(), 0, 0);
		l.addView(t);
	}

	private EditText field(LinearLayout l, String hint, String value) {
		EditText e = new EditText(getContext());
		e.setHint(hint);
		e.setSingleLine();
		e.setText(value);
		l.addView(e);
		return e;
	}

	@Override
	protected void onAppear() {
		super.onAppear();
		getActionbarConfigurator().clear();
		getActionbarConfigurator().setTitle(getRString(R.string.co_title));
		getActionbarConfigurator().setHierarchyUpAction(item -> {
			goBackUpAction();
			return true;
		});
		getActionbarConfigurator().apply();
		// Calculates the cart first, then asks for the delivery types allowed for that
		// calculation; the LinkedHashSet drops duplicates but keeps the first order, e.g. [A, B,
		// A] gives [A, B].
		background(() -> {
			CartOrderpartsCalculations calc = mCartManager.calculate();
			return new ArrayList<>(new LinkedHashSet<>(mCartManager.getAllowedDeliveryTypes(calc)));
		}, types -> {
			mDeliveryTypes = types;
			String[] names = getContext().getResources().getStringArray(R.array.co_delivery_types);
			// indexOf gives -1 when the stored type is not offered (or none is stored); max turns
			// that into the first entry.
			int selected = Math.max(0, types.indexOf(mProps.getDeliveryType()));
			for (int i = 0; i < types.size(); i++) {
				// Labels are looked up by enum ordinal, so co_delivery_types must list every
				// DeliveryType in declaration order.
				mDelivery.addView(radio(i, names[types.get(i).ordinal()]));
			}
			if (!types.isEmpty()) {
				// Checking fires onDeliverySelected for the preselected type, which loads the
				// payments.
				mDelivery.check(selected + 1);
			}
		});
	}

	/**
	 * The index + 1 id keeps -1, the RadioGroup value for no choice, out of range; the listeners
	 * and the < 1 checks in order() rely on this offset.
	 */
	private RadioButton radio(int index, String text) {
		RadioButton r = new RadioButton(getContext());
		r.setId(index + 1);
		r.setText(text);
		return r;
	}

	// The payments and the total depend on the delivery type. RadioGroup.check reports a choice twice: each result
	// replaces the rows, and one for a type no longer chosen is dropped.
	private void onDeliverySelected(int index) {
		// The type is stored at once, before the payments and the total are fetched for it.
		mProps.setDeliveryType(mDeliveryTypes.get(index));
		background(() -> {
			List<XTCICartManager.Payment> payments = mCartManager.getAllowedPayments();
			// Both results travel in one array: [0] the allowed payments, [1] the gross of the
			// TOTAL cost.
			return new Object[] {payments, mCartManager.calculate().getCost(CostType.TOTAL).getGross()};
		}, r -> {
			if (mDelivery.getCheckedRadioButtonId() != index + 1) {
				return;
			}
			// Detached so that clearing and removing the old rows cannot call onPaymentSelected
			// against the old list; it is attached again before the new rows are checked.
			mPayments.setOnCheckedChangeListener(null);
			mPayments.clearCheck();
			mPayments.removeAllViews();
			mPayments.setOnCheckedChangeListener((g, id) -> onPaymentSelected(id - 1));
			@SuppressWarnings("unchecked")
			List<XTCICartManager.Payment> payments = (List<XTCICartManager.Payment>) r[0];
			mPaymentList = payments;
			mTotal.setText(getRString(R.string.sc_total, Formatter.formatMoney(getContext(), (Money) r[1])));
			String[] names = getContext().getResources().getStringArray(R.array.co_payment_methods);
			int selected = 0;
			for (int i = 0; i < payments.size(); i++) {
				XTCICartManager.Payment pay = payments.get(i);
				// Label is the method name by ordinal, plus the credit card text when the payment
				// carries one.
				mPayments.addView(radio(i, names[pay.getMethod().ordinal()] + (pay.getCreditCard() == null ? "" : " " + pay.getCreditCard())));
				// If several payments share the stored method, the last one wins; with no match
				// the first is chosen.
				if (pay.getMethod() == mProps.getPaymentMethod()) {
					selected = i;
				}
			}
			if (!payments.isEmpty()) {
				// Fires onPaymentSelected, which reads mPaymentList, already replaced above.
				mPayments.check(selected + 1);
			}
		});
	}

	private void onPaymentSelected(int index) {
		if (index < 0) {
			return;
		}
		mProps.setPaymentMethod(mPaymentList.get(index).getMethod());
		// When the chosen payment allows no shipping address, the toggle is hidden and unchecked,
		// so order() neither requires nor sends shipping fields, and the explanation is shown
		// instead.
		XTCICartManager.ShippingAddressMetaInfo info = mCartManager.getShippingAddressInfo(mProps.getPaymentMethod());
		mShippingToggle.setVisibility(info.isShippingAddressAllowed() ? View.VISIBLE : View.GONE);
		if (!info.isShippingAddressAllowed()) {
			mShippingToggle.setChecked(false);
		}
		String[] why = getContext().getResources().getStringArray(R.array.co_shipping_address_explanations);
		// The explanation code counts from 1: code 1 picks the first array entry. The text is set
		// even when it stays hidden.
		mShippingInfo.setText(why[info.getShippingAddressNotSetExplanation() - 1]);
		mShippingInfo.setVisibility(info.isShippingAddressAllowed() ? View.GONE : View.VISIBLE);
	}

	// A blank field is marked and refused; else the address joins the cart and the cart is priced and ordered.
	private void order() {
		// Ids below 1 mean no radio is checked (RadioGroup reports -1).
		if (mBusy || mDelivery.getCheckedRadioButtonId() < 1 || mPayments.getCheckedRadioButtonId() < 1) {
			return;
		}
		List<EditText> required = new ArrayList<>(mAddress);
		if (mShippingToggle.isChecked()) {
			required.addAll(mShipping);
		}
		// Only the first blank field, whitespace-only included, gets the error and the focus; the
		// order stops there.
		for (EditText e : required) {
			if (e.getText().toString().trim().isEmpty()) {
				e.setError(getRString(R.string.co_required));
				e.requestFocus();
				return;
			}
		}
		Map<String, String> address = new HashMap<>();
		// The shipping values go under "shipping." + key, e.g. "shipping.city", and only for the
		// first FIELDS.length - 1 keys, so there is never a shipping email.
		for (int i = 0; i < FIELDS.length; i++) {
			address.put(FIELDS[i], mAddress.get(i).getText().toString().trim());
			if (mShippingToggle.isChecked() && i < mShipping.size()) {
				address.put("shipping." + FIELDS[i], mShipping.get(i).getText().toString().trim());
			}
		}
		mProps.setAddress(address);
		// The cart is recalculated after the address is stored; whether the state may switch is
		// checked when the result arrives, not before.
		background(mCartManager::calculate, calc -> {
			if (isStateSwitchAllowed()) {
				ProjectSpecifics.switchToUISFulfillment(UIStates.UIDirection.Forward, getController(), getName(), calc);
			}
		});
	}

	// Runs the work off the main thread and hands its result to the main thread; a failure is logged.
	private <R> void background(Callable<R> work, Consumer<R> then) {
		// One shared flag: whichever call finishes first clears it.
		mBusy = true;
		Task.create(Exec.inBackground(), () -> {
			try {
				// Wrapped in a one-element array so that a null result from work still reaches
				// then, while a null array marks a failure; after a failure then is not called.
				return new Object[] {work.call()};
			} catch (Exception e) {
				LoggerFactory.getLogger(getClass()).error("checkout", e);
				return null;
			}
		}).whenDone(Exec.inMain(), r -> {
			mBusy = false;
			if (r != null) {
				@SuppressWarnings("unchecked")
				R value = (R) r[0];
				then.accept(value);
			}
			return null;
		});
	}

	protected boolean releasePriorStateChange(Runnable r) {
		return false;
	}

	/**
	 * The scroll view fills the whole area, and the order bar takes its measured height at the
	 * bottom, on top of it.
	 */
	public void onLayout(boolean c, int l, int t, int r, int b) {
		mScroll.layout(l, t, r, b);
		mViewOrder.layout(l, b - mViewOrder.getMeasuredHeight(), r, b);
	}

	/**
	 * Both children get the full width and height spec.
	 */
	public void onMeasure(int w, int h) {
		mScroll.measure(w, h);
		mViewOrder.measure(w, h);
	}
}
