/*
 * Takes the Amazon store's answer to a purchase started from the settings screen and passes it
 * back to SettingsScreenActivity on its UI thread. On success it first records a true preference
 * and then calls the activity's result handler.
 */
package com.elrolix.vault.amazon.purchasing;

import com.amazon.inapp.purchasing.PurchasingObserver;
import com.elrolix.vault.SettingsScreenActivity;
import com.elrolix.vault.core.VaultManager;

/**
 * Takes the Amazon store's purchase answers for the settings screen. A successful purchase stores
 * its product id as a true preference, which SplashActivity.loadPurchaseState reads on the next
 * start.
 */
public class AmazonPurchaseObserver extends PurchasingObserver {
	final SettingsScreenActivity activity;

	public AmazonPurchaseObserver(SettingsScreenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPurchaseResponse(String sku, final boolean success) {
		// The key written is the activity's getProductIdForCode, not the sku passed in. It is
		// stored before handlePurchaseResult runs.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (success) {
					VaultManager.getInstance().setBooleanPreference(activity,
							activity.getProductIdForCode(), true);
				}
				activity.handlePurchaseResult(success);
			}
		});
	}
}
