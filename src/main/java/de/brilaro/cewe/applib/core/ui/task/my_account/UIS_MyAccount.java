/*
 * Builds a scrolling column in the constructor and fills it later: a background task asks the
 * order server service for the user's payment state and placed orders, collects one string per
 * line, and posts them to the main thread, which adds a text view for each. Any failure keeps the
 * lines gathered so far and adds the exception message as a last line. Layout and measure hand the
 * whole area to the scroll view.
 */
package de.brilaro.cewe.applib.core.ui.task.my_account;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.concurrent.main;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.cewe.xtci.XTCIService;
import de.brilaro.cewe.xtci.model.PlacedOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.LoggerFactory;

import std.concurrent.Exec;

// The user's data at the order server: whether payments are open, and the orders placed.
public class UIS_MyAccount<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	private final ScrollView mScroll;
	private final LinearLayout mLines;

	public UIS_MyAccount(C controller, String name) throws SwitchingException {
		super(controller, name);
		setBackgroundColor(Color.WHITE, false);
		UIController.CWActionbarConfigurator conf = getActionbarConfigurator();
		conf.setHierarchyUpAction(R.string.my_account_title, item -> goBackUpAction());
		conf.apply();
		mScroll = new ScrollView(getContext());
		mLines = new LinearLayout(getContext());
		mLines.setOrientation(LinearLayout.VERTICAL);
		int m = UIProperties.GetMargin();
		mLines.setPadding(m, m, m, m);
		mScroll.addView(mLines);
		addView(mScroll);
		// Looked up here on the constructing thread, so only the calls on the service run in the
		// background task.
		XTCIService xtci = getCEWE().getModule(CWMXTCIService.class).getXTCI();
		Exec.inBackground().execute(() -> {
			List<String> lines = new ArrayList<>();
			try {
				// First line: the defaulting flag picks the open-payments text, otherwise the
				// good-standing text.
				lines.add(getRString(xtci.getUser().getContent().getDefaultingUser().isValue() ? R.string.my_account_defaulting : R.string.my_account_good));
				List<PlacedOrder> orders = xtci.getPlacedOrders();
				lines.add(getRString(orders.isEmpty() ? R.string.my_account_no_orders : R.string.my_account_orders));
				for (PlacedOrder o : orders) {
					// Each order line formats id and date with the device's date pattern; the date
					// value is read as milliseconds since the epoch.
					lines.add(getRString(o.isPaid() ? R.string.order_info_paid : R.string.order_info_unpaid, o.getId(),
							DateFormat.getDateFormat(getContext()).format(new Date(o.getDate()))));
				}
			} catch (Exception e) {
				LoggerFactory.getLogger(UIS_MyAccount.class).error("no account data", e);
				// String.valueOf turns a null message into the text "null" instead of failing.
				lines.add(String.valueOf(e.getMessage()));
			}
			// Views are created and added only on the main thread, after the list is complete.
			main.run(() -> {
				for (String line : lines) {
					TextView t = new TextView(getContext());
					t.setText(line);
					t.setPadding(0, 0, 0, UIProperties.GetMargin());
					mLines.addView(t);
				}
			});
		});
	}

	protected boolean releasePriorStateChange(Runnable r) {
		return false;
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		mScroll.layout(0, 0, r - l, b - t);
	}

	public void onMeasure(int w, int h) {
		mScroll.measure(w, h);
	}
}
