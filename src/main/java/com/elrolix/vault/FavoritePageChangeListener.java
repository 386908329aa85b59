package com.elrolix.vault;

import android.support.v4.view.bo;

class FavoritePageChangeListener extends bo {

	FavoritePageChangeListener(FavoriteScreenActivity favoriteScreenActivity) {
		super();
		activity = favoriteScreenActivity;
	}

	@Override
	public void a(int i) {
		// Keeps currentPage and the action bar's selected navigation item on the same index.
		activity.currentPage = i;
		activity.getSupportActionBar().setSelectedNavigationItem(i);
	}

	final FavoriteScreenActivity activity;
}
