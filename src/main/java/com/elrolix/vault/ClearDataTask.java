/*
 * Deletes all stored vault data and then clears hidden data on a background thread. Any exception
 * is logged, not rethrown.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.VaultManager;

final class ClearDataTask extends BackgroundTask<Void, Integer, Void> {

	public ClearDataTask(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	protected Void doInBackground(Void params[]) {
		try {
			// If deleteAllData throws, clearHiddenData is skipped and the error is only logged.
			VaultManager.getInstance().deleteAllData();
			VaultManager.getInstance().clearHiddenData();
		} catch (Exception exception) {
			VaultManager.log("ERROR OCCURED " + exception.getMessage());
		}
		// The result type is Void, so callers get no success flag either way.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	final SettingsScreenActivity activity;
}
