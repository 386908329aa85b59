package com.amazon.inapp.purchasing;

// Stand-in for the Amazon in-app store's observer: the one callback PurchasingManager answers through.
public abstract class PurchasingObserver {

	public PurchasingObserver() {
	}

	/**
	 * The answer to a purchase request for sku. Called on the main thread.
	 */
	public abstract void onPurchaseResponse(String sku, boolean success);
}
