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
		// Every broadcast sends the user to MainActivity with SCREEN_TYPE 3. The received intent's
		// content is ignored.
		Intent mainIntent = new Intent(activity, MainActivity.class);
		mainIntent.putExtra("SCREEN_TYPE", 3);
		// NEW_TASK | CLEAR_TOP | CLEAR_TASK
		mainIntent.setFlags(0x14008000);
		activity.startActivity(mainIntent);
		activity.finish();
	}

	final SettingsScreenActivity activity;
}
