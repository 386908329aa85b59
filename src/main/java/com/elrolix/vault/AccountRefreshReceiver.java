package com.elrolix.vault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountRefreshReceiver extends BroadcastReceiver {

	AccountRefreshReceiver(AccountDetailActivity accountDetailActivity) {
		super();
		activity = accountDetailActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast returns to the main screen, and the intent's content is ignored.
		activity.goToMain();
	}

	final AccountDetailActivity activity;
}
