/*
 * On each timer tick, posts a FavoriteRefreshRunnable to the favorite screen's UI thread, which
 * starts the ad reload.
 */
package com.elrolix.vault;

import java.util.TimerTask;

class FavoriteRefreshTimerTask extends TimerTask {

	FavoriteRefreshTimerTask(FavoriteScreenActivity favoriteScreenActivity) {
		super();
		activity = favoriteScreenActivity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new FavoriteRefreshRunnable(this));
	}

	final FavoriteScreenActivity activity;
}
