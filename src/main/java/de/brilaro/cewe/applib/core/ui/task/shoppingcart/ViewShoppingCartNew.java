/*
 * Lists the cart's orders in a vertically scrolling column, each shown by an Entry (a
 * ViewProductDetails subclass), followed by one text line with the total or an empty-cart message.
 * setModels rebuilds the column on every call but keeps Entry views keyed by Order identity, so an
 * order present before and after the call gets its old view back. canChangeQuantity reports the
 * inverse of the flag set by setBusy, and each Entry receives this view as its parent.
 */
package de.brilaro.cewe.applib.core.ui.task.shoppingcart;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.ui.Formatter;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.core.i18n.Money;
import de.brilaro.shoppingcart.Order;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

// The cart's entries, one detail panel per order, and the total below them.
public class ViewShoppingCartNew extends FrameLayout {
	private final UIController<?> mController;
	private final ProjectActionCallback mCallback;
	private final LinearLayout mList;
	private final TextView mTotal;
	/**
	 * Keyed by reference identity, not equals(): two equal but distinct Order objects get separate
	 * entries.
	 */
	private final Map<Order, Entry> mEntries = new IdentityHashMap<>();
	private boolean mBusy;

	public ViewShoppingCartNew(UIController<?> controller, ProjectActionCallback callback) {
		super(controller.getContext());
		mController = controller;
		mCallback = callback;
		ScrollView scroll = new ScrollView(getContext());
		mList = new LinearLayout(getContext());
		mList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mList);
		addView(scroll);
		// Not added in the constructor, so no total shows until the first setModels.
		mTotal = new TextView(getContext());
		mTotal.setGravity(Gravity.END);
		int p = UIProperties.GetPadding();
		mTotal.setPadding(p, p, p, p);
	}

	// While true, quantity changes are not sent (a calculation runs).
	public void setBusy(boolean busy) {
		mBusy = busy;
	}

	public boolean canChangeQuantity() {
		return !mBusy;
	}

	public void setModels(List<ModelProject> models, Money total) {
		mList.removeAllViews();
		// The previous entries are copied before clearing; entries whose order is missing from
		// models stay only in this copy and are dropped with it.
		Map<Order, Entry> old = new IdentityHashMap<>(mEntries);
		mEntries.clear();
		for (ModelProject m : models) {
			Entry e = old.get(m.getOrder());
			if (e == null) {
				e = new Entry(mController, mCallback, this);
			}
			mEntries.put(m.getOrder(), e);
			mList.addView(e);
			// An interrupt while an entry takes its model is recorded on the thread's flag, and
			// the loop goes on with the next model.
			try {
				e.setModelProject(m);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
		// With an empty list the empty-cart text replaces the total, and total is never formatted.
		String text = models.isEmpty() ? getContext().getString(R.string.sc_cart_empty)
				: getContext().getString(R.string.sc_total, Formatter.formatMoney(getContext(), total));
		mTotal.setText(text);
		// Added again, and last, on every call because removeAllViews detached it.
		mList.addView(mTotal);
	}

	static class Entry extends ViewProductDetails {
		Entry(UIController controller, ProjectActionCallback cb, ViewShoppingCartNew parent) {
			super(controller, null, null, null, cb, parent);
		}

		// The disclaimer names the shipping costs; the price list shows them.
		@Override
		void onClickShipmentPriceDisclaimer(View view) {
			ProjectSpecifics.switchToUISPriceList(UIStates.UIDirection.Forward, getController(), "shopping cart",
					getController().getPriceListCategoriesForStandardSideMenu(), ArticleCategory.PureBook, null);
		}
	}
}
