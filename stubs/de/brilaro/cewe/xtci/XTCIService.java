// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci;

import de.brilaro.cewe.xtci.enums.InputSource;
import de.brilaro.cewe.xtci.enums.SessionEndMode;
import de.brilaro.cewe.xtci.model.ClientData;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationRequest;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationResponse;
import de.brilaro.cewe.xtci.model.OrderingDetailsResponse;
import de.brilaro.cewe.xtci.model.UserResponse;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class XTCIService {
	public OrderingDetailsResponse getOrderingDetails() throws XTCIException, XTCIServiceException {
		throw new UnsupportedOperationException("missing");
	}

	public UserResponse getUser() throws XTCIException, XTCIServiceException {
		throw new UnsupportedOperationException("missing");
	}

	public OrderFamilyCalculationResponse calculateOrder(OrderFamilyCalculationRequest request) throws XTCIException, XTCIServiceException {
		throw new UnsupportedOperationException("missing");
	}

	// This app is the server's APP client.
	public ClientData getClientData() throws EntityNotFoundException {
		return new ClientData(InputSource.APP);
	}

	// The PC-software web page: the setting "app.hps.url"; the address is only handed on, never fetched.
	public Future<String> getURLHPSAsync() {
		return CompletableFuture.completedFuture(System.getProperty("app.hps.url", "https://example.com/pc-software"));
	}

	public void disconnect(Object session, SessionEndMode mode, Object reason) throws XTCIServiceException, XTCIException {
		throw new UnsupportedOperationException("missing");
	}
}
