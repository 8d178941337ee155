/*
 * Builds an OrderFamilyCalculationRequest from a cart by loading each order's project from the
 * workspace and taking that project's first article id. Positions are numbered from 1 in cart
 * order. The request's input source, delivery type and payment method are read from the cart's
 * properties through CEWECartProperties.
 */
package de.brilaro.cewe.cart;

import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationRequest;
import de.brilaro.cewe.xtci.model.OrderPosition;
import de.brilaro.shoppingcart.Cart;
import de.brilaro.shoppingcart.Order;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Builds the order server's request from the cart: one position per order, its project's article times its quantity.
public class XTCIBuilderConverter {
	private final CWWorkspace mWorkspace;

	public XTCIBuilderConverter(CWWorkspace workspace, CWResources resources) {
		mWorkspace = workspace;
	}

	// orderIdMap (may be null) receives content id -> the position number, which names the order until it is placed.
	public OrderFamilyCalculationRequest createOrdercalculations(Cart cart, Map<String, String> orderIdMap) {
		List<OrderPosition> positions = new ArrayList<>();
		for (Order o : cart.getOrders()) {
			CWProject<?> project;
			try {
				// A failed load comes out of UtilCheck.unwrap as an IOException and is rethrown
				// unchecked, so one missing project aborts the whole request.
				project = UtilCheck.unwrap(mWorkspace.load(o.getContentId()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// Counts from 1: the third order gets 3, because two positions were already added.
			int pos = positions.size() + 1;
			// Only the project's first article id is sent; the remaining constructor slots are
			// left null or 0.
			positions.add(new OrderPosition(o, pos, project.getArticleIds().get(0), o.getQuantity(), null, null, 0, null));
			if (orderIdMap != null) {
				// If two orders share a content id, the later position number overwrites the
				// earlier one.
				orderIdMap.put(o.getContentId(), String.valueOf(pos));
			}
		}
		CEWECartProperties props = new CEWECartProperties(cart.getProperties());
		return new OrderFamilyCalculationRequest(positions, new OrderFamilyCalculationRequest.Group(1), props.getInputSource(),
				props.getDeliveryType(), props.getPaymentMethod());
	}
}
