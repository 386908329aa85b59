/*
 * Logs every changed shared-preference key and refreshes the matching settings summary. The
 * auto-logout key and the failed-attempts-limit key each update their own summary, and other keys
 * are only logged.
 */
package com.elrolix.vault;

import android.content.SharedPreferences;

import com.elrolix.vault.core.VaultManager;

final class PreferenceChangeListener implements
		android.content.SharedPreferences.OnSharedPreferenceChangeListener {

	PreferenceChangeListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		VaultManager.log("KEY " + key);
		if (key.equals("pref_key_auto_logout"))
			activity.updateAutoLogoutSummary();
		else if (key.equals("pref_key_failed_attempts_limit"))
			activity.updateFailedAttemptsSummary();
	}

	final SettingsScreenActivity activity;
}
