/*
 * Action mode callback for the accounts fragment. It adds a delete item (id 5) and a select-all
 * item (id 6), routes their clicks to the fragment, and clears the fragment's selection when the
 * mode ends.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

class ItemActionCallback implements ActionMode.Callback {

    final AccountsFragment owner;

    ItemActionCallback(AccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, 5, Menu.NONE, R.string.delete_text)
                .setIcon(R.drawable.ic_action_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(Menu.NONE, 6, Menu.NONE, R.string.select_all_text)
                .setIcon(R.drawable.ic_action_select_all)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu built in onCreateActionMode is left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // These ids must match the ones given to menu.add in onCreateActionMode.
        if (item.getItemId() == 5) {
            owner.deleteSelected();
        } else if (item.getItemId() == 6) {
            VaultManager.log("CLICKED " + item + " " + item.getItemId());
            // Each press flips allSelected: the first selects all, the next clears.
            owner.allSelected = !owner.allSelected;
            owner.setAllItemsSelected(owner.allSelected);
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // This runs however the mode ends, including when a task or dialog calls
        // actionMode.finish(), so the selection never outlives the mode.
        owner.clearSelection();
    }
}
