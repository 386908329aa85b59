package com.elrolix.vault;

import android.support.v4.view.ViewPager;

class FavoritePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	FavoritePageChangeListener(FavoriteScreenActivity favoriteScreenActivity) {
		super();
		activity = favoriteScreenActivity;
	}

	@Override
	public void onPageSelected(int i) {
		// Keeps currentTab and the action bar's selected navigation item on the same index.
		activity.currentTab = i;
		activity.getSupportActionBar().setSelectedNavigationItem(i);
	}

	final FavoriteScreenActivity activity;
}
