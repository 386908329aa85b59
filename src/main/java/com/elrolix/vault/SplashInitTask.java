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
			// Attach and detach bracket removeFolder. An exception skips detach and hasImages,
			// leaving hasExistingVault unchanged.
			activity.vaultManager.getCipher().attach(activity);
			String s = activity.vaultManager.getStringPreference(
					activity.getApplicationContext(), "uid", "");
			activity.vaultManager.removeFolder(s);
			activity.vaultManager.getCipher().detach(activity);
			activity.hasExistingVault = activity.vaultManager.hasImages();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Always true, even after an exception, so onPostExecute cannot tell a failed init from a
		// good one.
		return Boolean.valueOf(true);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!VaultManager.hidden) {
			activity.showSetupScreen();
		} else {
			activity.prepareBilling();
			activity.openNextScreen();
		}
	}

	final SplashActivity activity;
}
