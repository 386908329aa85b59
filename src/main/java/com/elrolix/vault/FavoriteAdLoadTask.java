/*
 * Builds a new ad request on a background thread. Once that step finishes, onPostExecute hands the
 * request to the favorite screen's adView.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;

class FavoriteAdLoadTask extends BackgroundTask<Void, Integer, Void> {

	FavoriteAdLoadTask(FavoriteScreenActivity favoriteScreenActivity) {
		super();
		activity = favoriteScreenActivity;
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
	final FavoriteScreenActivity activity;
}
