/*
 * Prepares app state behind the splash screen on a background thread after a 500 ms pause: cipher
 * keys, the user whose uid is stored in preferences, and whether favorites exist. onPostExecute
 * then either queries the billing inventory or, when VaultManager.hidden is set, loads the stored
 * purchase state and opens the next screen.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.VaultManager;

final class SplashInitTask extends BackgroundTask<Void, Integer, Boolean> {

	SplashInitTask(SplashActivity splashActivity) {
		super();
		activity = splashActivity;
	}

	@Override
	protected Boolean doInBackground(Void params[]) {
		try {
			Thread.sleep(500L);
			// initSessionKey and initKey bracket loadUser. An exception skips initKey and
			// hasFavoriteAccounts, leaving hasFavorites unchanged.
			activity.appState.getCipher().initSessionKey(activity);
			String uid = activity.appState.getStringPreference(
					activity.getApplicationContext(), "uid", "");
			activity.appState.loadUser(uid);
			activity.appState.getCipher().initKey(activity);
			activity.hasFavorites = activity.appState.hasFavoriteAccounts();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// The result is true even when setup threw, and onPostExecute does not read it.
		return Boolean.valueOf(true);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!VaultManager.hidden) {
			activity.queryInventory();
		} else {
			activity.loadPurchaseState();
			activity.openNextScreen();
		}
	}

	final SplashActivity activity;
}
