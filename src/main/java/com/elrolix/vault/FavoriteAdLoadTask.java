package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;

class FavoriteAdLoadTask extends BackgroundTask<Void, Integer, Void> {

	FavoriteAdLoadTask(FavoriteScreenActivity favoriteScreenActivity) {
		super();
		activity = favoriteScreenActivity;
	}

	@Override
	protected Void doInBackground(Void params[]) {
		// Built on the pool thread and read in onPostExecute, which runs only after doInBackground
		// returns.
		adRequest = new com.google.ads.d_2();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.adView.a(adRequest);
		super.onPostExecute(result);
	}

	private com.google.ads.d_2 adRequest;
	final FavoriteScreenActivity activity;
}
