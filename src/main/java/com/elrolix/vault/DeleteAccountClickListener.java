/*
 * Starts a DeleteAccountTask when its dialog button is clicked, passing the account detail
 * activity both as owner and as Context.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

final class DeleteAccountClickListener implements
		android.content.DialogInterface.OnClickListener {

	DeleteAccountClickListener(AccountDetailActivity accountDetailActivity) {
		activity = accountDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(new DeleteAccountTask(activity, activity)).start();
	}

	final AccountDetailActivity activity;
}
