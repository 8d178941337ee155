/*
 * Snapshot of one cart entry; quantity and project id are read live from the wrapped order on each
 * call, the rest is fixed at construction.
 */
package de.brilaro.cewe.applib.core.ui.task.shoppingcart;

import de.brilaro.cewe.applib.core.project.PhotoworldProjectType;
import de.brilaro.core.i18n.Money;
import de.brilaro.shoppingcart.Order;

import std.datasource.DTO;

// One cart entry as the cart screen shows it.
public class ModelProject {
	private final Order mOrder;
	private final DTO mProjectSummary;
	private final PhotoworldProjectType mType;
	private final String mTitle;
	private final Money mTotalPrice;
	private final int mMinimumQuantity;
	private final int mMaximumQuantity;

	public ModelProject(Order order, DTO projectSummary, PhotoworldProjectType type, String title, Money totalPrice, int minimumQuantity, int maximumQuantity) {
		mOrder = order;
		mProjectSummary = projectSummary;
		mType = type;
		mTitle = title;
		mTotalPrice = totalPrice;
		mMinimumQuantity = minimumQuantity;
		mMaximumQuantity = maximumQuantity;
	}

	public Order getOrder() {
		return mOrder;
	}

	public DTO getProjectSummary() {
		return mProjectSummary;
	}

	public String getProjectId() {
		// The project id is the order's content id; the cart screen loads projects by it.
		return mOrder.getContentId();
	}

	public boolean isQuantityAllowed() {
		// Quantity can change only when the range has room, e.g. 1 and 99 give true, equal bounds
		// give false.
		return mMaximumQuantity > mMinimumQuantity;
	}

	public PhotoworldProjectType getType() {
		return mType;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getQuantity() {
		return mOrder.getQuantity();
	}

	public Money getTotalPriceMoney() {
		return mTotalPrice;
	}

	public int getMinimumQuantity() {
		return mMinimumQuantity;
	}

	public int getMaximumQuantity() {
		return mMaximumQuantity;
	}
}
