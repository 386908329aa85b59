/*
 * Opens a store page with a VIEW intent when its preference is clicked. It uses
 * VaultManager.marketUrl normally, or VaultManager.amazonUrl when VaultManager.hidden is set.
 * Returning false leaves default preference handling in place.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.elrolix.vault.core.VaultManager;

final class OpenUrlClickListener implements
		android.preference.Preference.OnPreferenceClickListener {

	OpenUrlClickListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String url = !VaultManager.hidden ? VaultManager.marketUrl
				: VaultManager.amazonUrl;
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		activity.startActivity(intent);
		return false;
	}

	final SettingsScreenActivity activity;
}
