package com.elrolix.vault;

import android.preference.Preference;

/**
 * Only shows the about dialog. Returning false keeps the default preference handling.
 */
final class SettingsItemClickListener implements
		android.preference.Preference.OnPreferenceClickListener {

	SettingsItemClickListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showAboutDialog();
		return false;
	}

	final SettingsScreenActivity activity;
}
