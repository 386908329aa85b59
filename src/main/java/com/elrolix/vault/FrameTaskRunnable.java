/*
 * Posted to the UI thread by FrameTimerTask; each run starts a new AdLoadTask on the shared
 * BackgroundTask thread pool.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.BackgroundTask;

class FrameTaskRunnable implements Runnable {
	final FrameTimerTask task;

	FrameTaskRunnable(FrameTimerTask task) {
		this.task = task;
	}

	public void run() {
		// perform background action
		new AdLoadTask(task.activity).executeOnExecutor(BackgroundTask.threadPoolExecutor);
	}
}
