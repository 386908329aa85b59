package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.VaultManager;

class MainInitTask extends BackgroundTask<Void, Void, Void> {

	private final MainActivity activity;

	public MainInitTask(MainActivity mainActivity ) {
		activity = mainActivity;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// deleteAllData runs first; if it throws, clearHiddenData is skipped and the error is only
		// logged.
		try {
			activity.vaultManager.deleteAllData();
			activity.vaultManager.clearHiddenData();
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
	
	
}
