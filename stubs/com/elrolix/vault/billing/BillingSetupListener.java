package com.elrolix.vault.billing;

// Stand-in for the Play billing helper's setup callback.
public interface BillingSetupListener {

	void onSetupFinished(BillingResult result);
}
