/*
 * Each timer tick posts a FolderRefreshRunnable to the folder screen's UI thread, which starts the
 * ad reload.
 */
package com.elrolix.vault;

import java.util.TimerTask;

class FolderRefreshTimerTask extends TimerTask {

	FolderRefreshTimerTask(FolderDataActivity folderDataActivity) {
		super();
		activity = folderDataActivity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new FolderRefreshRunnable(this));
	}

	final FolderDataActivity activity;
}
