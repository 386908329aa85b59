/*
 * Runs on the UI thread for FolderRefreshTimerTask and starts a fresh FolderAdLoadTask for its
 * activity on the shared thread pool.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;

class FolderRefreshRunnable implements Runnable {

	FolderRefreshRunnable(FolderRefreshTimerTask folderRefreshTimerTask) {
		task = folderRefreshTimerTask;
	}

	@Override
	public void run() {
		(new FolderAdLoadTask(task.activity)).executeOnExecutor(
				BackgroundTask.threadPoolExecutor, new Void[0]);
	}

	final FolderRefreshTimerTask task;
}
