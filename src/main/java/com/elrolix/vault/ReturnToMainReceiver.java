/*
 * Sends the settings screen back to MainActivity's login screen on any broadcast it receives.
 */
package com.elrolix.vault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReturnToMainReceiver extends BroadcastReceiver {

	ReturnToMainReceiver(SettingsScreenActivity settingsScreenActivity) {
		super();
		activity = settingsScreenActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast sends the user to MainActivity's login screen. The received intent's
		// content is ignored.
		Intent mainIntent = new Intent(activity, MainActivity.class);
		mainIntent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_LOGIN);
		// NEW_TASK with CLEAR_TASK starts MainActivity in a task whose earlier activities are
		// cleared, so Back cannot return to settings.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(mainIntent);
		activity.finish();
	}

	final SettingsScreenActivity activity;
}
