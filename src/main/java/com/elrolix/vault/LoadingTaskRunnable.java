/*
 * Posted to the UI thread by LoadingTimerTask; each run starts a new LoadingAdsTask for the same
 * activity on the shared BackgroundTask pool.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;

class LoadingTaskRunnable implements Runnable {
	final LoadingTimerTask task;

	LoadingTaskRunnable(LoadingTimerTask task) {
		this.task = task;
	}

	public void run() {
		// perform background action
		new LoadingAdsTask(task.activity).executeOnExecutor(BackgroundTask.threadPoolExecutor);
	}
};
