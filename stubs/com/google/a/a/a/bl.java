package com.google.a.a.a;

// Stand-in for the analytics tracker. Every call is dropped; nothing is recorded or sent.
public class bl {

	bl() {
	}

	/**
	 * Sends an event (category, action, label, value); ignored.
	 */
	public void a(String category, String action, String label, Long value) {
	}

	/**
	 * Sends a transaction; ignored.
	 */
	public void a(bp transaction) {
	}
}
