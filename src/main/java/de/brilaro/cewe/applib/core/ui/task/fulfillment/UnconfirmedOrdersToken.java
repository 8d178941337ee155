package de.brilaro.cewe.applib.core.ui.task.fulfillment;

public final class UnconfirmedOrdersToken {
	private UnconfirmedOrdersToken() {
	}

	public static void removeUnconfirmed() {
		throw new UnsupportedOperationException("missing");
	}
}
