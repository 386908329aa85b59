package com.elrolix.vault.billing;

// Stand-in for the Play billing helper's inventory query callback.
public interface BillingQueryListener {

	void onQueryFinished(BillingResult result, BillingInventory inventory);
}
