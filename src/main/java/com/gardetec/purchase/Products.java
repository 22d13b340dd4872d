/*
 * Wraps the details map; toString prints an empty map as Products{}, which is the form the tests
 * expect.
 */
package com.gardetec.purchase;

import java.util.Map;

/** The product details that a query returned, by product id. */
public class Products {
	private final Map<String, String> details;

	public Products(Map<String, String> details) {
		this.details = details;
	}

	@Override
	public String toString() {
		return "Products" + details;
	}
}
