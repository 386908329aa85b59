/*
 * Starts the purchase of "product_feature_bundle" when its preference is clicked. It records
 * request code 1004 in purchaseCode, sends a tracking event and stores a new payload on the
 * activity. It then calls either the in-app billing helper or PurchasingManager, depending on
 * VaultManager.hidden.
 */
package com.elrolix.vault;

import android.preference.Preference;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.elrolix.vault.core.VaultManager;

final class FeatureBundleClickListener
		implements android.preference.Preference.OnPreferenceClickListener {

	FeatureBundleClickListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Disabling the preference blocks repeat taps until something re-enables it.
		activity.featureBundlePref.setEnabled(false);
		activity.purchaseCode = 1004;
		activity.tracker.sendEvent("Actions", "feature_bundle_clicked",
				"Feature Bundle Clicked", Long.valueOf(0L));
		activity.pendingPayload = activity.generatePayload();
		// The Amazon purchasing API is used when the hidden flag is set
		if (!VaultManager.hidden) {
			activity.iabHelper.launchPurchaseFlow(activity,
					"product_feature_bundle", 1004,
					activity.purchaseListener, activity.pendingPayload);
		} else {
			PurchasingManager
					.initiatePurchaseRequest("product_feature_bundle");
		}
		return false;
	}

	final SettingsScreenActivity activity;
}
