package com.elrolix.vault.billing;

// Stand-in for the Play billing helper's purchase callback.
public interface PurchaseFinishedListener {

	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
