/*
 * When its dialog button is clicked, runs a ClearDataTask on BackgroundTask's shared thread pool
 * executor. The pressed button is not checked.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

import com.elrolix.vault.core.BackgroundTask;

final class ClearDataConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	ClearDataConfirmListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(new ClearDataTask(activity)).executeOnExecutor(
				BackgroundTask.threadPoolExecutor, new Void[0]);
	}

	final SettingsScreenActivity activity;
}
