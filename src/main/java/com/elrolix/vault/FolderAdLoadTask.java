/*
 * Creates an ad request on a background thread. Once that step ends, onPostExecute loads the
 * request into the folder screen's adView.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;

class FolderAdLoadTask extends BackgroundTask<Void, Integer, Void> {

	FolderAdLoadTask(FolderDataActivity folderDataActivity) {
		super();
		activity = folderDataActivity;
	}

	@Override
	protected Void doInBackground(Void params[]) {
		adRequest = new com.google.ads.AdRequest();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.adView.loadAd(adRequest);
		super.onPostExecute(result);
	}

	private com.google.ads.AdRequest adRequest;
	final FolderDataActivity activity;
}
