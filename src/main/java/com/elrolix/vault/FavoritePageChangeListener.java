package com.elrolix.vault;

import android.support.v4.view.ViewPager;

class FavoritePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	FavoritePageChangeListener(FavoriteScreenActivity favoriteScreenActivity) {
		super();
		activity = favoriteScreenActivity;
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentTab and the action bar's selected navigation item on the same index.
		activity.currentTab = position;
		activity.getSupportActionBar().setSelectedNavigationItem(position);
	}

	final FavoriteScreenActivity activity;
}
