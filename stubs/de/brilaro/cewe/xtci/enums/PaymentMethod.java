// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.enums;

public enum PaymentMethod {
	PAYMENT_AT_STORE, CREDIT_CARD, DEBIT_NOTE, BILL, CASH_ON_DELIVERY, ONLINE_TRANSFER, PAYPAL, PAYU, TRUSTLY,
	SOFORTUEBERWEISUNG, BRAZILIANCHECKCARD, PAYDIREKT, MOBILE_PAY
}
