/*
 * Closes the account detail screen when the attached view is clicked, by finishing the held
 * AccountDetailActivity.
 */
package com.elrolix.vault;

import android.view.View;

final class AccountCloseClickListener implements
		android.view.View.OnClickListener {

	AccountCloseClickListener(AccountDetailActivity accountDetailActivity) {
		activity = accountDetailActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

	final AccountDetailActivity activity;
}
