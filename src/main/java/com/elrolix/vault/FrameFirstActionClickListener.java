package com.elrolix.vault;

import android.view.View;

/**
 * Acts on currentTab: 0 adds an account, 1 adds a file, and any other tab does nothing.
 */
class FrameFirstActionClickListener implements View.OnClickListener {
	final LoggedInFrameActivity activity;

	FrameFirstActionClickListener(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (LoggedInFrameActivity.currentTab == 0) {
			activity.addAccount();
		} else if (LoggedInFrameActivity.currentTab == 1) {
			activity.addFile();
		}
	}
};
