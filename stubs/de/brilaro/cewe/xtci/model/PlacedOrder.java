// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

// An order the server took: its number, when, how it is paid and whether the payment arrived.
public class PlacedOrder {
	private final String mId;
	private final long mDate;
	private final String mPaymentMethod;
	private final boolean mPaid;
	private final long mTotal;
	private final Object mPayload;

	public PlacedOrder(String id, long date, String paymentMethod, boolean paid, long total, Object payload) {
		mId = id;
		mDate = date;
		mPaymentMethod = paymentMethod;
		mPaid = paid;
		mTotal = total;
		mPayload = payload;
	}

	public String getId() {
		return mId;
	}

	public long getDate() {
		return mDate;
	}

	public String getPaymentMethod() {
		return mPaymentMethod;
	}

	// false: waiting for the online payment (late payment)
	public boolean isPaid() {
		return mPaid;
	}

	// gross in minor units, the shipping included
	public long getTotal() {
		return mTotal;
	}

	// the request positions' payload (the cart order) when just placed; null when read back
	public Object getPayload() {
		return mPayload;
	}
}
