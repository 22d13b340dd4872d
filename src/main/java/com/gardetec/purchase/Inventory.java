/*
 * Wraps the owned purchases; toString prints them as a list, for example Inventory[] when nothing
 * is owned.
 */
package com.gardetec.purchase;

import java.util.List;

/** The items owned. */
public class Inventory {
	private final List<Purchase> owned;

	public Inventory(List<Purchase> owned) {
		this.owned = owned;
	}

	@Override
	public String toString() {
		return "Inventory" + owned;
	}
}
