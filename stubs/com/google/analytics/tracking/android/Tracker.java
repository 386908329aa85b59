package com.google.analytics.tracking.android;

// Stand-in for the analytics tracker. Every call is dropped; nothing is recorded or sent.
public class Tracker {

	Tracker() {
	}

	/**
	 * Sends an event (category, action, label, value); ignored.
	 */
	public void sendEvent(String category, String action, String label, Long value) {
	}

	/**
	 * Sends a transaction; ignored.
	 */
	public void sendTransaction(Transaction transaction) {
	}
}
