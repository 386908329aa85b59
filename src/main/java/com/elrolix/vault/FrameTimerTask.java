/*
 * A TimerTask runs on the Timer's own thread, so the work is posted to the UI thread as a
 * FrameTaskRunnable.
 */
package com.elrolix.vault;

import java.util.TimerTask;

class FrameTimerTask extends TimerTask {
	final LoggedInFrameActivity activity;

	FrameTimerTask(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.runOnUiThread(new FrameTaskRunnable(this));
	}
}
