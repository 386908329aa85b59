/*
 * Posted to the UI thread by FavoriteRefreshTimerTask. Each run starts a new FavoriteAdLoadTask
 * for the timer's activity on the shared thread pool.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;

class FavoriteRefreshRunnable implements Runnable {

	FavoriteRefreshRunnable(FavoriteRefreshTimerTask favoriteRefreshTimerTask) {
		task = favoriteRefreshTimerTask;
	}

	@Override
	public void run() {
		(new FavoriteAdLoadTask(task.activity)).executeOnExecutor(
				BackgroundTask.threadPoolExecutor, new Void[0]);
	}

	final FavoriteRefreshTimerTask task;
}
