package com.google.a.a.a;

// Stand-in for the analytics line item builder. The values are not kept.
public class bt {

	public bt(String sku, String name, long micros, long quantity) {
	}

	/**
	 * Sets the item category; returns this builder.
	 */
	public bt a(String category) {
		return this;
	}

	/**
	 * Builds the item.
	 */
	public bt a() {
		return this;
	}
}
