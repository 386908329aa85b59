package com.google.a.a.a;

// Stand-in for the analytics transaction. It holds nothing.
public class bp {

	bp() {
	}

	/**
	 * Adds a line item; ignored.
	 */
	public void a(bt item) {
	}
}
