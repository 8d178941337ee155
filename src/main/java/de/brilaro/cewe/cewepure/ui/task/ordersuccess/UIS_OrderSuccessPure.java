/*
 * Shows the screen that confirms a placed order: a full-size success view with a description
 * listing the order ids, and a single-button bar over its bottom that leads on to the
 * advertisement state. The constructor builds both views and reports the order to analytics. It
 * then posts a task that fills in the texts, sizes the header padding and shows the bar. Unless
 * fromADVs is set, that task also runs tracking, writes order information to the projects and ends
 * the XTCI session.
 */
package de.brilaro.cewe.cewepure.ui.task.ordersuccess;

import android.graphics.Color;
import android.view.View;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.modules.CWMAnalytics;
import de.brilaro.cewe.applib.core.modules.CWMCart;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.fulfillment.UnconfirmedOrdersToken;
import de.brilaro.cewe.applib.core.ui.task.ordersuccess.AbsUIS_OrderSuccess;
import de.brilaro.cewe.applib.core.ui.task.ordersuccess.UIS_OtherAppsAdvertisement;
import de.brilaro.cewe.applib.core.ui.task.ordersuccess.ViewOrderSuccessPure;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.cart.XTCIFulfillmentProcessor;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.project.DTOrderInformation;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.cewe.xtci.XTCIException;
import de.brilaro.cewe.xtci.XTCIServiceException;
import de.brilaro.cewe.xtci.enums.SessionEndMode;
import de.brilaro.core.log.Log;
import de.brilaro.core.text.UtilText;
import de.brilaro.shoppingcart.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UIS_OrderSuccessPure<UICtrl extends UIController<?>> extends AbsUIS_OrderSuccess {

	/**
	 * The View showing the order success.
	 */
	private ViewOrderSuccessPure mViewOrderSuccess;

	/**
	 * The View showing the bottom button bar.
	 */
	private ViewSingleBigButtonBottomBar mViewBottomActionBar;

	/**
	 * Shows the success of a placed order.
	 *
	 * @param controller UIController to handle the UI components
	 * @param backStackTitle of the Backstack
	 * @param purchaseResult which provides all information about the placed order.
	 * @throws SwitchingException
	 */
	public UIS_OrderSuccessPure(UICtrl controller, String backStackTitle, XTCIFulfillmentProcessor.PurchaseResult purchaseResult, Map<DTOrderInformation.CWOrderInfomation, Set<String>> orderInformationToProjectIdsMap, String extra, List<String> orderIds) throws SwitchingException {
		this(controller, backStackTitle, purchaseResult, orderInformationToProjectIdsMap, extra, orderIds, false) ;
	}

	/**
	 * A true fromADVs skips the tracking, the writing of order information and the session
	 * disconnect in the posted task; the views are built the same either way.
	 */
	public UIS_OrderSuccessPure(
					UICtrl controller,
					String backStackTitle,
					final XTCIFulfillmentProcessor.PurchaseResult purchaseResult,
					final Map<DTOrderInformation.CWOrderInfomation, Set<String>> orderInformationToProjectIdsMap,
					final String extra,
					final List<String> orderIds,
					final boolean fromADVs
	) throws SwitchingException {
		super(controller, backStackTitle);

		setBackgroundColor(((WDYActivity) controller.getContext()).getResources()
						.getColor(R.color.light_background), false);

		mViewOrderSuccess = new ViewOrderSuccessPure(controller, false, isOrientationLandscape());
		addView(mViewOrderSuccess);

		getCEWE().getModule(CWMAnalytics.class).getAnalytics().eventXTCIOrderSuccess(purchaseResult);

		// The task reads mViewBottomActionBar, which is assigned only further down in this
		// constructor, so it depends on post running it after the constructor has returned.
		mController.post(new Runnable() {
			@Override
			public void run() {
				// Collects the content id of every order currently in the cart for the usage
				// tracking below.
				List projectObjects = new ArrayList<>();

                for (Order o : getCEWE().getModule(CWMCart.class).getCartmanager().getCart().getOrders()) {
                    projectObjects.add(o.getContentId());
                }

				// We only want the tracking on an actual success, not when going "back" in the history
                if(!fromADVs) {
                    trackH264Usage(projectObjects);
                    writeOrderInformationToProjects(orderInformationToProjectIdsMap);
                }

				String title = getContext().getResources().getString(R.string.pure_upload_success_header);
				// Order ids are joined one per line, so ids A and B become A and B on two lines.
				String orderIdJoin = UtilText.join(orderIds, "\n");
				String description = "";
				// Late payment picks the intake text instead of the completed text. In both, the
				// purchase count selects the plural form and is also the first format argument,
				// with the joined ids second.
				if (!purchaseResult.isLatePayment()) {
					description = getContext()
									.getResources()
									.getQuantityString(R.plurals.sc_completed_order_information_x, purchaseResult
													.getPurchases().size(), purchaseResult
													.getPurchases().size(), orderIdJoin);
				} else {
					description = getContext()
									.getResources()
									.getQuantityString(R.plurals.sc_intake_order_information_x, purchaseResult
													.getPurchases().size(), purchaseResult
													.getPurchases().size(), orderIdJoin);
				}

				initActionbar(title);

				mViewOrderSuccess.setDescription(description);

				mViewOrderSuccess.setHeaderImageForeground(R.drawable.uis_ordersuccess_header_foreground);

				mViewOrderSuccess.setHeaderImageBackground(R.drawable.uis_editor_texture_background);

				// Header padding scales with the controller height: a height of 1200 gives 60 on
				// the left, top and right of the foreground image, and 30 below the background
				// image.
				int padding = mController.getHeight() / 20;
				mViewOrderSuccess.setHeaderViewImageForegroundPadding( padding, padding, padding, 0);
				mViewOrderSuccess.setHeaderViewImageBackgroundPadding(0, 0, 0, padding / 2);

				mViewBottomActionBar.show();

				// A failed disconnect is only logged at debug level; the screen is still shown.
				if(!fromADVs) {
						try {
								getCEWE().getModule(CWMXTCIService.class).getXTCI().disconnect(null, SessionEndMode.NORMAL, null);
						} catch (XTCIServiceException | XTCIException e) {
								Log.d(getClass(), "Could not end session properly!");
						}
				}
			}

		});

		// The button passes the same purchase data, order map, extra and ids on to nextView.
		mViewBottomActionBar = new ViewSingleBigButtonBottomBar(getController());
		mViewBottomActionBar.setText(getRString(R.string.button_next));
		mViewBottomActionBar.setBarBackgroundColor(Color.TRANSPARENT);
		mViewBottomActionBar.setOnClickActionButton(v ->
				nextView(purchaseResult, orderInformationToProjectIdsMap, extra, orderIds));
		addView(mViewBottomActionBar);
	}

	/**
	 * Clears the action bar and applies that empty state before setting and applying the title, so
	 * no earlier configuration remains.
	 */
	private void initActionbar(String title) {
		UIController.CWActionbarConfigurator actionbarConfigurator = getActionbarConfigurator();
		actionbarConfigurator.clear().apply();
		Log.w(getClass(), "Setting ActionBarCustomView from UIS_OrderSuccess! " +
			"Title: " + title);
		actionbarConfigurator.setTitle(title);
		actionbarConfigurator.apply();
	}

	@Override
	protected boolean releasePriorStateChange(Runnable appCallback) {
		return false;
	}

	/**
	 * Drops the unconfirmed-orders token before switching forward; the advertisement state is
	 * created lazily by the supplier and gets the same data this screen received.
	 */
	private void nextView(
        XTCIFulfillmentProcessor.PurchaseResult purchaseResult,
        Map<DTOrderInformation.CWOrderInfomation, Set<String>> orderInformationToProjectIdsMap,
        String extra,
        List<String> orderIds
    ) {
		UnconfirmedOrdersToken.removeUnconfirmed();
		UIStates.setGoing(UIStates.UIDirection.Forward, getController(),
						() -> new UIS_OtherAppsAdvertisement<>(getController(),
               "going to advertisement",
               purchaseResult,
               orderInformationToProjectIdsMap,
               extra,
               orderIds));
    }

	/**
	 * Returns true for every back click, reporting it as handled here.
	 */
	@Override
	public boolean dispatchBackButtonClick() {
		return true;
	}

	/**
	 * The success view fills the whole bounds; the bar sits over its bottom edge at its measured
	 * size, left-aligned.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		mViewOrderSuccess.layout(left, top, right, bottom);

		if (mViewBottomActionBar != null) {
			// For example, bottom 1920 and a bar height of 160 put the bar between 1760 and 1920.
			final int actionbarTop = bottom - mViewBottomActionBar.getMeasuredHeight();
			mViewBottomActionBar.layout(left, actionbarTop, left + mViewBottomActionBar.getMeasuredWidth(), actionbarTop + mViewBottomActionBar.getMeasuredHeight());
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mViewOrderSuccess.measure(widthMeasureSpec, heightMeasureSpec);

		if (mViewBottomActionBar != null) {
			final int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			final int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			// AT_MOST lets the bar choose its own size up to the parent's, whereas the success
			// view gets the parent's specs unchanged.
			final int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST);
			final int heightSpec = View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.AT_MOST);
			mViewBottomActionBar.measure(widthSpec, heightSpec);
		}
	}
}
