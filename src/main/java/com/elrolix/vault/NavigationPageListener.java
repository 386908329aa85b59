/*
 * Records each selected pager page as the static LoggedInFrameActivity.currentTab, which the frame
 * action click listeners read, and selects the same index in the action bar navigation.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.VaultManager;

class NavigationPageListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	final LoggedInFrameActivity activity;

	NavigationPageListener(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		VaultManager.log("Navigation Position : " + position);
		LoggedInFrameActivity.currentTab = position;
		activity.getSupportActionBar().setSelectedNavigationItem(position);
	}

};
