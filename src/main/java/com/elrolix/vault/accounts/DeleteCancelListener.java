/*
 * Cancel handler for the delete dialog. It finishes the fragment's action mode if one is open, and
 * nothing is deleted.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	final AccountListFragment fragment;

	DeleteCancelListener(AccountListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (this.fragment.actionMode != null) {
			this.fragment.actionMode.finish();
		}
	}
}
