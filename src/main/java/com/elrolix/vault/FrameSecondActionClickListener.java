/*
 * Routes a tap by the static LoggedInFrameActivity.currentTab, which NavigationPageListener
 * updates: tab 0 shows account types help, tab 1 shows files help, and other tabs do nothing.
 */
package com.elrolix.vault;

import android.view.View;

class FrameSecondActionClickListener implements View.OnClickListener {
	final LoggedInFrameActivity activity;

	FrameSecondActionClickListener(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (LoggedInFrameActivity.currentTab == 0) {
			activity.showAccountTypesHelp();
		} else if (LoggedInFrameActivity.currentTab == 1) {
			activity.showFilesHelp();
		}
	}
}
