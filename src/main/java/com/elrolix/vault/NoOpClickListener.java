/*
 * Does nothing on a dialog button click, and the held account detail activity is not touched.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

final class NoOpClickListener implements
		android.content.DialogInterface.OnClickListener {

	NoOpClickListener(AccountDetailActivity accountDetailActivity) {
		activity = accountDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	final AccountDetailActivity activity;
}
