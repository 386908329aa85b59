package com.elrolix.vault;

import android.preference.Preference;

/**
 * Only shows the reset data dialog. Returning false keeps the default preference handling.
 */
final class SettingsItemClickListener implements
		android.preference.Preference.OnPreferenceClickListener {

	SettingsItemClickListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showResetDataDialog();
		return false;
	}

	final SettingsScreenActivity activity;
}
