/*
 * On its first appearance it writes the unconfirmed-orders token, then validates and purchases on
 * a background task. On the main thread it either shows a failure message on the progress view or
 * switches forward to order success with the purchase result. mRunning is set before the task
 * starts and cleared only in its completion handler, so a repeated onAppear while the task runs
 * starts no second purchase, and the back button is swallowed meanwhile. The optional timeline
 * sits above the progress view, and measure and layout both take its height off the top.
 */
package de.brilaro.cewe.applib.core.ui.task.fulfillment;

import android.view.View;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.modules.CWMCart;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;
import de.brilaro.cewe.applib.core.ui.views.ViewTimeLine;
import de.brilaro.cewe.cart.XTCIFulfillmentProcessor;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.shoppingcart.AbstractCartManager;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;
import de.brilaro.shoppingcart.OrderWithPartsCalculation;

import org.slf4j.LoggerFactory;

import std.concurrent.Exec;
import std.concurrent.Task;

// Validates and places the priced cart's orders while a progress view shows, then goes on to the order success.
public class UIS_Fulfillment<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	protected IProductPreviewEngine mPPE;
	private final CartOrderpartsCalculations mCart;
	private final ViewTimeLine mViewTimeLine;
	private final ViewPrepareProgress mViewProgress;
	private boolean mRunning;

	public UIS_Fulfillment(C controller, String backStackTitle, CartOrderpartsCalculations cart, ViewTimeLine viewTimeLine) throws SwitchingException {
		super(controller, backStackTitle);
		mCart = cart;
		mViewTimeLine = viewTimeLine;
		if (viewTimeLine != null) {
			addView(viewTimeLine);
		}
		// Called from the constructor, so an override runs before a subclass's own fields are
		// initialized.
		mViewProgress = createViewPrepareProgress();
		addView(mViewProgress);
	}

	protected ViewPrepareProgress createViewPrepareProgress() {
		return new ViewPrepareProgress(getController(), mPPE, false);
	}

	protected int getPaddingLeftRight() {
		return UIProperties.GetPadding();
	}

	@Override
	protected void onAppear() {
		super.onAppear();
		getActionbarConfigurator().clear();
		getActionbarConfigurator().setTitle(getRString(R.string.co_title));
		getActionbarConfigurator().apply();
		// The action bar is set up on every appearance, but a purchase starts only when none is in
		// flight.
		if (mRunning) {
			return;
		}
		mRunning = true;
		// The token is written before the purchase begins, so it exists even if the process ends
		// mid-order; this class removes it only on failure.
		UnconfirmedOrdersToken.setUnconfirmed(getContext());
		Task.create(Exec.inBackground(), () -> {
			try {
				AbstractCartManager cartManager = getCEWE().getModule(CWMCart.class).getCartmanager();
				// a book that broke since it went into the cart (a photo deleted) is not ordered
				for (OrderWithPartsCalculation o : mCart.getOrders()) {
					cartManager.validate(o.getOrder());
				}
				// Any exception from validation or purchase lands in the catch and becomes a null
				// result, which the main-thread handler treats as failure.
				return new XTCIFulfillmentProcessor(getCEWE().getModule(CWMXTCIService.class).getXTCI(), cartManager).purchase(mCart);
			} catch (Exception e) {
				LoggerFactory.getLogger(getClass()).error("order not placed", e);
				return null;
			}
		}).whenDone(Exec.inMain(), r -> {
			mRunning = false;
			// On failure the token is deleted, the wheel stops and the failure text replaces the
			// status; the state stays so back can leave it.
			if (r == null) {
				UnconfirmedOrdersToken.removeUnconfirmed();
				mViewProgress.setDone();
				mViewProgress.setStatusMessages(getRString(R.string.co_order_failed), "");
			} else {
				// no cart id: the cart has none
				ProjectSpecifics.switchToUISOrderSuccess(UIStates.UIDirection.Forward, getController(), getName(), r,
						r.getOrderInformation(), null, r.getOrderIds());
			}
			return null;
		});
	}

	// Not while the order is placed.
	@Override
	public boolean dispatchBackButtonClick() {
		// Returning true reports the click as handled, so back does nothing until the task's
		// completion clears mRunning.
		return mRunning || super.dispatchBackButtonClick();
	}

	protected boolean releasePriorStateChange(Runnable r) {
		return false;
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		int top = t;
		if (mViewTimeLine != null) {
			top += mViewTimeLine.getMeasuredHeight();
			// Example: t = 0 and a timeline measured 120 tall; the timeline spans 0 to 120 and the
			// progress view starts at 120, inset by the padding on both sides.
			mViewTimeLine.layout(l, t, r, top);
		}
		mViewProgress.layout(l + getPaddingLeftRight(), top, r - getPaddingLeftRight(), b);
	}

	public void onMeasure(int w, int h) {
		int height = View.MeasureSpec.getSize(h);
		if (mViewTimeLine != null) {
			mViewTimeLine.measure(w, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			height -= mViewTimeLine.getMeasuredHeight();
		}
		// The progress view gets the full width less two paddings and exactly the height left
		// after the timeline, e.g. a 1000 high spec with a 120 timeline gives 880.
		mViewProgress.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(w) - 2 * getPaddingLeftRight(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
	}
}
