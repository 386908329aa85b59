/*
 * A long press puts FavAccountsFragment into selection mode by starting its action mode; while
 * selection mode is already on, it does nothing.
 */
package com.elrolix.vault.accounts;

import android.view.View;
import android.widget.AdapterView;

class FavItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FavAccountsFragment owner;

	FavItemLongClickListener(FavAccountsFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!owner.selectionMode) {
			owner.selectionMode = true;
			owner.actionMode = owner.getSherlockActivity().startActionMode(
					new FavActionModeCallback(owner));
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
