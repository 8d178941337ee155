package de.brilaro.cewe.cart;

import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationRequest;
import de.brilaro.shoppingcart.Cart;

import java.util.Map;

public class XTCIBuilderConverter {
	public XTCIBuilderConverter(CWWorkspace workspace, CWResources resources) {
		throw new UnsupportedOperationException("missing");
	}

	public OrderFamilyCalculationRequest createOrdercalculations(Cart cart, Map<String, String> orderIdMap) {
		throw new UnsupportedOperationException("missing");
	}
}
