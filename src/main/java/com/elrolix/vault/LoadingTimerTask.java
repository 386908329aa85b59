/*
 * Timer callback that moves from the Timer's thread onto LoadingActivity's UI thread via
 * LoadingTaskRunnable.
 */
package com.elrolix.vault;

import java.util.TimerTask;

class LoadingTimerTask extends TimerTask {
	final LoadingActivity activity;

	LoadingTimerTask(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new LoadingTaskRunnable(this));
	}
};
