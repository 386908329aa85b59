package com.elrolix.vault;

import android.view.View;

/**
 * Acts on currentTab: 0 opens the favourite accounts, 1 the favourite files, and any other tab does nothing.
 */
class FrameFirstActionClickListener implements View.OnClickListener {
	final LoggedInFrameActivity activity;

	FrameFirstActionClickListener(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (LoggedInFrameActivity.currentTab == 0) {
			activity.openFavoriteAccounts();
		} else if (LoggedInFrameActivity.currentTab == 1) {
			activity.openFavoriteFiles();
		}
	}
};
