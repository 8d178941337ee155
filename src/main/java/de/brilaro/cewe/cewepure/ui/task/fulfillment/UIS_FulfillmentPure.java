package de.brilaro.cewe.cewepure.ui.task.fulfillment;

import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.fulfillment.UIS_Fulfillment;
import de.brilaro.cewe.applib.core.ui.task.fulfillment.ViewPrepareProgress;
import de.brilaro.cewe.applib.core.ui.views.ViewTimeLine;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;

/**
 * PURE specific preparation progress view.
 */
public class UIS_FulfillmentPure extends UIS_Fulfillment {
	
	/**
	 * Constructor for order process.
	 * 
	 * @param controller UIController for handling UI components
	 * @param cart to order
	 * @throws SwitchingException
	 */
	private UIS_FulfillmentPure(UIController controller, String backStackTitle,
			CartOrderpartsCalculations cart, ViewTimeLine viewTimeLine)
			throws SwitchingException {
		// Private, so instances are created only through order().
		super(controller, backStackTitle, cart, viewTimeLine);
	}
	
	/**
	 * Uses the PURE string resources for the main and sub status texts.
	 */
	@Override
	protected ViewPrepareProgress createViewPrepareProgress() {
		ViewPrepareProgress viewPrepareProgress = new ViewPrepareProgress(getController(), mPPE, false);
		viewPrepareProgress.setStatusMessages(
				getRString(R.string.pure_upload_prepare_text),
				getRString(R.string.pure_upload_sub_text));
		return viewPrepareProgress;
	}
	
	/**
	 * Static builder for a UIS_FulfillmentPure with given Cart to order.
	 * 
	 * @param controller UIController for handling UI components
	 * 
	 * @param cart to order
	 * @return UIS_FulfillmentPure Task
	 * @throws SwitchingException
	 */
	public static UIS_Fulfillment order(UIController controller,
			CartOrderpartsCalculations cart
	)
			throws SwitchingException {
		// No back stack title and no time line view are given; both reach the superclass as null.
		return new UIS_FulfillmentPure(controller, null, cart, null);
	}

	@Override
	protected int getPaddingLeftRight(){
		// Overrides the superclass inset so the content gets no left or right padding.
		return 0;
	}
}
