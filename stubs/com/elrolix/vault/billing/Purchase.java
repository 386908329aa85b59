package com.elrolix.vault.billing;

// Stand-in for the Play billing helper's purchase record. The stand-in never makes one: every
// purchase fails and the listener gets null.
public final class Purchase {

	private final String productId;
	private final String payload;

	Purchase(String productId, String payload) {
		this.productId = productId;
		this.payload = payload;
	}

	public String getPayload() {
		return payload;
	}

	public String getProductId() {
		return productId;
	}
}
