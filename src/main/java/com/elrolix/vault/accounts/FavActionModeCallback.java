/*
 * Runs the contextual action bar for FavAccountsFragment. It offers share and select all, sends
 * clicks on them to the owner, and calls exitSelectionMode when the mode ends.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

class FavActionModeCallback implements
ActionMode.Callback {

	final FavAccountsFragment owner;

	FavActionModeCallback(FavAccountsFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		if(item.getItemId() == FavAccountsFragment.shareMenuId)
			owner.shareSelected();
		else if(item.getItemId() == FavAccountsFragment.selectAllMenuId) {
			VaultManager.log("CLICKED " + item + " " + item.getItemId());
			// Toggles allSelected, so repeated clicks alternate between selecting and clearing
			// every favorite.
			owner.allSelected = !owner.allSelected ? true : false;
			owner.selectAll(owner.allSelected);
		}
		
		// Returning false reports the click as not handled by this callback.
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(0, FavAccountsFragment.shareMenuId, 0, R.string.share_text)
		.setIcon(R.drawable.social_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, FavAccountsFragment.selectAllMenuId, 0, R.string.select_all_text)
			.setIcon(R.drawable.ic_action_select_all)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// Returning true lets the action mode start with the two items.
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// This call is what resets selectionMode, so a later long click can open a new action
		// mode.
		owner.exitSelectionMode();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}
