/*
 * Drives the contextual action bar used while folders are being selected. onCreateActionMode adds
 * three items: id 0 unlock, id 1 delete and id 2 select all. onActionItemClicked routes by those
 * ids; unlock and delete first require getSelectedCount() above zero and show a toast otherwise.
 * Ending the mode clears the owner's selection.
 */
package com.elrolix.vault.accounts;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

class FolderActionModeCallback implements ActionMode.Callback {

    final BrowserController owner;

    FolderActionModeCallback(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if (item.getItemId() == 1) {
            if (owner.getSelectedCount() > 0) {
                owner.showDeleteDialog();
            } else {

                Toast.makeText(owner.getSherlockActivity(),
                        R.string.please_select_folders_text,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == 2) {

            VaultManager.log("CLICKED " + item + " " + item.getItemId());
            // Toggles the shared flag, so a first tap selects every folder and a second tap
            // deselects them.
            owner.allSelected = !owner.allSelected;
            owner.selectAll(owner.allSelected);

        } else if (item.getItemId() == 0) {
            if (owner.getSelectedCount() > 0) {
                owner.showUnlockDialog();
            } else {
                Toast.makeText(owner.getSherlockActivity(),
                        R.string.please_select_folders_text,
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Returns false for every item, including the handled ones.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        menu.add(0, 0, 0, R.string.unlock_folder_files_text)
                .setIcon(R.drawable.device_access_not_secure)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 0, R.string.delete_text)
                .setIcon(R.drawable.ic_action_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 2, 0, R.string.select_all_text)
                .setIcon(R.drawable.ic_action_select_all)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // true lets the action mode start with these items.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        owner.clearSelection();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false: the menu is not changed when the mode is refreshed.
        return false;
    }

}
