/*
 * Continues the splash flow after in-app billing setup. On success it starts an asynchronous
 * inventory query that the splash activity's queryListener answers. On failure it only logs.
 */
package com.elrolix.vault;

import com.elrolix.vault.billing.BillingResult;
import com.elrolix.vault.billing.BillingSetupListener;
import com.elrolix.vault.core.VaultManager;

final class SplashBillingListener implements BillingSetupListener {

	SplashBillingListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void onSetupFinished(BillingResult billingResult) {
		if (!billingResult.isSuccess()) {
			VaultManager.log((new StringBuilder(
					"Problem setting up In-app Billing: ")).append(billingResult)
					.toString());
		} else {
			// The success log is written after the query is started, not after it ends.
			activity.iabHelper
					.queryInventoryAsync(activity.queryListener);
			VaultManager
					.log((new StringBuilder("Done setting up In-app Billing: "))
							.append(billingResult).toString());
		}
	}

	final SplashActivity activity;
}
