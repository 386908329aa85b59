/*
 * When its preference is clicked, opens MainActivity with a "type" extra of "change_pin", then
 * finishes the settings screen.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.preference.Preference;

final class ChangePinClickListener
		implements android.preference.Preference.OnPreferenceClickListener {

	ChangePinClickListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("type", "change_pin");
		activity.startActivity(intent);
		activity.finish();
		// Returning false leaves the click to the preference's default handling.
		return false;
	}

	final SettingsScreenActivity activity;
}
