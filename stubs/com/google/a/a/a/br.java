package com.google.a.a.a;

// Stand-in for the analytics transaction builder. The values are not kept.
public class br {

	public br(String id, long micros) {
	}

	/**
	 * Sets the store name; returns this builder.
	 */
	public br a(String affiliation) {
		return this;
	}

	/**
	 * Sets the tax in micros; returns this builder.
	 */
	public br a(long micros) {
		return this;
	}

	/**
	 * Sets the shipping cost in micros; returns this builder.
	 */
	public br b(long micros) {
		return this;
	}

	/**
	 * Builds the transaction.
	 */
	public bp a() {
		return new bp();
	}
}
