/*
 * Carries one immutable store outcome; PurchaseHandler builds its message from the request name
 * plus succeeded or failed.
 */
package com.gardetec.purchase;

/** The outcome of a store request: the store's response code and a message. */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
