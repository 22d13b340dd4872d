/*
 * Holds one purchase's product id, order id and token, read from the store's intent extras;
 * toString joins them, giving Purchase{gold,o2,t2}, and prints null for a missing extra.
 */
package com.gardetec.purchase;

/** A bought item. */
public class Purchase {
	private final String productId;
	private final String orderId;
	private final String token;

	public Purchase(String productId, String orderId, String token) {
		this.productId = productId;
		this.orderId = orderId;
		this.token = token;
	}

	@Override
	public String toString() {
		return "Purchase{" + productId + "," + orderId + "," + token + "}";
	}
}
