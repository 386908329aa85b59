/*
 * When its preference is clicked, opens MainActivity with a "type" extra of "create_fake_pin" and
 * finishes the settings screen so it is not left behind.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.preference.Preference;

final class CreateFakePinClickListener implements
		android.preference.Preference.OnPreferenceClickListener {

	CreateFakePinClickListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("type", "create_fake_pin");
		activity.startActivity(intent);
		activity.finish();
		return false;
	}

	final SettingsScreenActivity activity;
}
