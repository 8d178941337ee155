/*
 * Places a priced cart at the order server. Each calculated order becomes a position, and the
 * positions go through XTCIService.placeOrder together with the cart's properties and address.
 * Each placed order is then removed from the cart manager. The result records whether any order is
 * unpaid, the returned ids in reply order, and a map from each order id to its cart order's
 * content id. Orders are removed only after placeOrder returns, so a thrown XTCIException or
 * XTCIServiceException leaves the cart untouched.
 */
package de.brilaro.cewe.cart;

import de.brilaro.cewe.project.DTOrderInformation.CWOrderInfomation;
import de.brilaro.cewe.xtci.XTCIException;
import de.brilaro.cewe.xtci.XTCIService;
import de.brilaro.cewe.xtci.XTCIServiceException;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationRequest;
import de.brilaro.cewe.xtci.model.OrderPosition;
import de.brilaro.cewe.xtci.model.OrderPositionPart;
import de.brilaro.cewe.xtci.model.PlacedOrder;
import de.brilaro.shoppingcart.AbstractCartManager;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;
import de.brilaro.shoppingcart.Order;
import de.brilaro.shoppingcart.OrderPartCalculation;
import de.brilaro.shoppingcart.OrderWithPartsCalculation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Places the priced cart's orders at the order server and takes them out of the cart.
public class XTCIFulfillmentProcessor {
	private final XTCIService mService;
	private final AbstractCartManager mCartManager;

	public XTCIFulfillmentProcessor(XTCIService service, AbstractCartManager cartManager) {
		mService = service;
		mCartManager = cartManager;
	}

	// Blocking. The delivery type, payment method and address are the priced cart's properties.
	public PurchaseResult purchase(CartOrderpartsCalculations calc) throws XTCIException, XTCIServiceException {
		List<OrderPosition> positions = new ArrayList<>();
		for (OrderWithPartsCalculation o : calc.getOrders()) {
			List<OrderPositionPart> addons = new ArrayList<>();
			// The first part becomes the position's article and every later part an add-on, so
			// three parts give two add-ons; an empty parts list makes subList(1, 0) throw
			// IndexOutOfBoundsException.
			for (OrderPartCalculation p : o.getParts().subList(1, o.getParts().size())) {
				// Content ids must be decimal integers, otherwise Integer.valueOf throws
				// NumberFormatException.
				addons.add(new OrderPositionPart(Integer.valueOf(p.getContentId()), p.getPart().getQuantity(), null));
			}
			// With no add-ons the Parts slot is null rather than an empty Parts.
			positions.add(new OrderPosition(o.getOrder(), positions.size() + 1, Integer.valueOf(o.getParts().get(0).getContentId()),
					o.getOrder().getQuantity(), addons.isEmpty() ? null : new OrderPosition.Parts(addons), null, 0, null));
		}
		CEWECartProperties props = new CEWECartProperties(calc.getProperties());
		List<PlacedOrder> placed = mService.placeOrder(new OrderFamilyCalculationRequest(positions,
				new OrderFamilyCalculationRequest.Group(1), props.getInputSource(), props.getDeliveryType(), props.getPaymentMethod()),
				props.getAddress());
		boolean late = false;
		List<String> ids = new ArrayList<>();
		Map<CWOrderInfomation, Set<String>> info = new HashMap<>();
		for (PlacedOrder p : placed) {
			// One unpaid order marks the whole purchase late.
			late |= !p.isPaid();
			ids.add(p.getId());
			// Each payload must be a cart Order; anything else throws ClassCastException here,
			// after the earlier placed orders were already removed from the cart.
			Order order = (Order) p.getPayload();
			info.put(new CWOrderInfomation(p.getId()), Collections.singleton(order.getContentId()));
			mCartManager.removeOrder(order);
		}
		return new PurchaseResult(late, ids, info);
	}

	/**
	 * Keeps the given list and map without copying, so getPurchases and getOrderIds return the
	 * same list object.
	 */
	public static class PurchaseResult {
		private final boolean mLatePayment;
		private final List<String> mOrderIds;
		private final Map<CWOrderInfomation, Set<String>> mOrderInformation;

		public PurchaseResult(boolean latePayment, List<String> orderIds, Map<CWOrderInfomation, Set<String>> orderInformation) {
			mLatePayment = latePayment;
			mOrderIds = orderIds;
			mOrderInformation = orderInformation;
		}

		// true when an order waits for its online payment
		public boolean isLatePayment() {
			return mLatePayment;
		}

		// the placed orders' ids
		public Collection<?> getPurchases() {
			return mOrderIds;
		}

		public List<String> getOrderIds() {
			return mOrderIds;
		}

		// order -> the ids of its projects
		public Map<CWOrderInfomation, Set<String>> getOrderInformation() {
			return mOrderInformation;
		}
	}
}
