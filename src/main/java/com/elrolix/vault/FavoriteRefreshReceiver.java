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
		// Any broadcast returns to the main screen, and the intent's content is ignored.
		activity.goToMain();
	}

	final FavoriteScreenActivity activity;
}
