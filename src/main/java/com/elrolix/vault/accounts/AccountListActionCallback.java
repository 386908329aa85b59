/*
 * Runs the contextual action bar for AccountListFragment. It adds three items when the mode
 * starts, forwards clicks on them to the owner fragment, and asks the owner to clear its selection
 * when the mode ends.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

class AccountListActionCallback implements
ActionMode.Callback {

	final AccountListFragment owner;

	AccountListActionCallback(AccountListFragment owner) {
		this.owner = owner;
	}

	// Menu ids: 4 = delete, 7 = share, 5 = select all
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		// These ids match the items added in onCreateActionMode; a click with any other id does
		// nothing.
		if(item.getItemId() == 4)	
			owner.deleteSelected();
		else if(item.getItemId() == 7)	
			owner.syncAccounts();
		else if(item.getItemId() == 5) {
			VaultManager.log("CLICKED " + item + " " + item.getItemId());
			// Select all works as a toggle: each click flips allSelected and applies the new value
			// to the whole list.
			owner.allSelected = !owner.allSelected;
			owner.selectAll(owner.allSelected);
		}

		// Returning false reports the click as not handled.
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(0, 7, 0, R.string.share_text)
		.setIcon(R.drawable.social_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 4, 0, R.string.delete_text)
	    	.setIcon(R.drawable.ic_action_delete)
	    	.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 5, 0, R.string.select_all_text)
	    	.setIcon(R.drawable.ic_action_select_all)
	    	.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// Returning true lets the action mode start with these items.
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		owner.clearSelection();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework that the menu was not changed.
		return false;
	}
}
