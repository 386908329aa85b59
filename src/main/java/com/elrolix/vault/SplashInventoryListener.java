/*
 * Applies the splash screen's billing inventory to VaultManager's static flags, then opens the
 * next screen. Each owned product sets its own flag, and typeFilter and sortMode change alongside
 * autoPlay and offline. A failed query leaves all flags as they were. openNextScreen runs after
 * either outcome.
 */
package com.elrolix.vault;

import com.elrolix.vault.billing.BillingInventory;
import com.elrolix.vault.billing.BillingQueryListener;
import com.elrolix.vault.billing.BillingResult;
import com.elrolix.vault.core.VaultManager;

final class SplashInventoryListener implements BillingQueryListener {

	SplashInventoryListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void onQueryFinished(BillingResult billingResult,
			BillingInventory billingInventory) {
		if (billingResult.isFailure()) {
			VaultManager.log((new StringBuilder("Query Failed ")).append(
					billingResult).toString());
		} else {
			VaultManager.showHints = !billingInventory
					.hasPurchase("product_remove_ads");
			VaultManager.autoPlay = billingInventory
					.hasPurchase("product_file_size_limit");
			// typeFilter and sortMode change only when the matching product is owned, and
			// otherwise keep their earlier values.
			if (VaultManager.autoPlay)
				VaultManager.typeFilter = 4096;
			VaultManager.offline = billingInventory
					.hasPurchase("product_share_limit");
			if (VaultManager.offline)
				VaultManager.sortMode = 99999;
			// The bundle unlocks every single purchase at once
			if (billingInventory.hasPurchase("product_feature_bundle")) {
				VaultManager.showHints = false;
				VaultManager.autoPlay = true;
				VaultManager.offline = true;
				VaultManager.sortMode = 99999;
				VaultManager.typeFilter = 4096;
			}
		}
		VaultManager.log((new StringBuilder("Query RES ")).append(billingResult)
				.append("  ADS : ").append(VaultManager.showHints).toString());
		activity.openNextScreen();
	}

	final SplashActivity activity;
}
