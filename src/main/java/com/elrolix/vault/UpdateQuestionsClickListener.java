/*
 * When its preference is clicked, opens SecurityQuestionsActivity with a "type" extra of
 * "update_questions" and finishes the settings screen. Returning false lets the preference's
 * default click handling run as well.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.preference.Preference;

final class UpdateQuestionsClickListener implements
		android.preference.Preference.OnPreferenceClickListener {

	UpdateQuestionsClickListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, SecurityQuestionsActivity.class);
		intent.putExtra("type", "update_questions");
		activity.startActivity(intent);
		activity.finish();
		return false;
	}

	final SettingsScreenActivity activity;
}
