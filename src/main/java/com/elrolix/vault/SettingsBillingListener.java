/*
 * Handles the end of in-app billing setup for the settings screen. On success it resumes a pending
 * purchase chosen by purchaseCode: 1002 calls purchaseFileSizeLimit and 1003 calls
 * purchaseShareLimit. Other codes, including the 1004 set by FeatureBundleClickListener, start
 * nothing. Either way it logs and then calls setupPreferenceListeners.
 */
package com.elrolix.vault;

import com.elrolix.vault.billing.BillingResult;
import com.elrolix.vault.billing.BillingSetupListener;
import com.elrolix.vault.core.VaultManager;

final class SettingsBillingListener implements BillingSetupListener {

	SettingsBillingListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public void onSetupFinished(BillingResult billingResult) {
		// A failed setup starts no purchase, but the log and setupPreferenceListeners below still run.
		if (!billingResult.isSuccess())
			VaultManager.log((new StringBuilder(
					"Problem setting up In-app Billing: ")).append(
					billingResult).toString());
		else if (activity.purchaseCode == 1002)
			activity.purchaseFileSizeLimit();
		else if (activity.purchaseCode == 1003)
			activity.purchaseShareLimit();
		VaultManager.log((new StringBuilder("Done setting up In-app Billing: "))
				.append(billingResult).toString());
		activity.setupPreferenceListeners();
	}

	final SettingsScreenActivity activity;
}
