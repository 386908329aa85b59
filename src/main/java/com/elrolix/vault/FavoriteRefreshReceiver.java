package com.elrolix.vault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavoriteRefreshReceiver extends BroadcastReceiver {

	FavoriteRefreshReceiver(FavoriteScreenActivity favoriteScreenActivity) {
		super();
		activity = favoriteScreenActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast refreshes favorites, and the intent's content is ignored.
		activity.refreshFavorites();
	}

	final FavoriteScreenActivity activity;
}
