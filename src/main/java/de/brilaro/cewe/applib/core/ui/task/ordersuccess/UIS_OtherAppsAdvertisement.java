/*
 * Shows an HTML text built from three string resources above a bottom button. Next switches
 * forward to the start state; back rebuilds the order-success state from the purchase result,
 * order map, extra and order ids kept from the constructor, so that screen shows the same data
 * again.
 */
package de.brilaro.cewe.applib.core.ui.task.ordersuccess;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.applib.core.utils.CustomTagHandler;
import de.brilaro.cewe.applib.core.utils.WDYHtml;
import de.brilaro.cewe.cart.XTCIFulfillmentProcessor;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.project.DTOrderInformation;

import java.util.List;
import java.util.Map;
import java.util.Set;

// After the order: our other apps; next leads to the start screen, back to the order success.
public class UIS_OtherAppsAdvertisement<C extends UIController<?>> extends AbsUIS<C, WDYActivity> {
	private final TextView mText;
	private final ViewSingleBigButtonBottomBar mViewNext;
	private final Runnable mBack;

	public UIS_OtherAppsAdvertisement(C controller, String name, XTCIFulfillmentProcessor.PurchaseResult result, Map<DTOrderInformation.CWOrderInfomation, Set<String>> map, String extra, List<String> orderIds) throws SwitchingException {
		super(controller, name);
		mText = new TextView(getContext());
		int p = UIProperties.GetPadding();
		mText.setPadding(p, p, p, p);
		// Two breaks separate the header from the name, one separates the name from the features.
		mText.setText(WDYHtml.fromHtml(getRString(R.string.photobook_ad_screen_header) + "<br/><br/>" + getRString(R.string.photobook_ad_screen_phone_software_name)
				+ "<br/>" + getRString(R.string.photobook_ad_screen_phone_software_features), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
		addView(mText);
		mViewNext = new ViewSingleBigButtonBottomBar(controller);
		mViewNext.setText(getRString(R.string.button_next));
		mViewNext.setOnClickActionButton(v -> mController.switchToUIStateStart(UIStates.UIDirection.Forward));
		addView(mViewNext);
		mViewNext.show();
		// The lambda captures the constructor arguments, so going back recreates order success
		// with exactly these values.
		mBack = () -> ProjectSpecifics.switchToUISOrderSuccess(UIStates.UIDirection.Backward, mController, name, result, map, extra, orderIds);
	}

	@Override
	protected void onAppear() {
		super.onAppear();
		getActionbarConfigurator().clear();
		getActionbarConfigurator().setTitle(getRString(R.string.photobook_ad_screen_title));
		getActionbarConfigurator().apply();
	}

	@Override
	public boolean dispatchBackButtonClick() {
		mBack.run();
		// Always true: back is handled here by the switch above and never reaches the base class.
		return true;
	}

	protected boolean releasePriorStateChange(Runnable r) {
		return false;
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		// The text hangs from the top at its measured height and the button sits on the bottom
		// edge.
		mText.layout(l, t, r, t + mText.getMeasuredHeight());
		mViewNext.layout(l, b - mViewNext.getMeasuredHeight(), r, b);
	}

	public void onMeasure(int w, int h) {
		// AT_MOST lets the text take only the height it needs, up to the whole screen.
		mText.measure(w, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(h), View.MeasureSpec.AT_MOST));
		mViewNext.measure(w, h);
	}
}
