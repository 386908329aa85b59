/*
 * Builds a default AdRequest in doInBackground and loads it into LoadingActivity's adView in
 * onPostExecute; the adsRequest field carries the request between the two steps.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;

class LoadingAdsTask extends BackgroundTask<Void, Void, Void> {
	final LoadingActivity activity;

	LoadingAdsTask(LoadingActivity activity) {
		this.activity = activity;
	}

	private com.google.ads.AdRequest adsRequest;

	@Override
	protected Void doInBackground(Void... params) {
		adsRequest = new com.google.ads.AdRequest();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.adView.loadAd(adsRequest);
		super.onPostExecute(result);
	}

}
