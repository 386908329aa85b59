/*
 * Starts multi-select on a long press. It sets the fragment's selectionMode and stores the
 * contextual action mode so that other code can finish it later.
 */
package com.elrolix.vault.accounts;

import android.view.View;
import android.widget.AdapterView;

class AccountLongClickListener implements AdapterView.OnItemLongClickListener {

	final AccountListFragment fragment;

	AccountLongClickListener(AccountListFragment owner) {
		this.fragment = owner;

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// A long press while already selecting does nothing, so only one action mode is open.
		// Returning false reports the event as not consumed.
		if (!fragment.selectionMode) {
			fragment.selectionMode = true;
			fragment.actionMode = fragment.getSherlockActivity()
					.startActionMode(new AccountListActionCallback(fragment));
		}

		return false;
	}

}
