/*
 * Action mode callback for the file list. onCreateActionMode adds items with ids 3, 5, 4, 1 and 2,
 * and onActionItemClicked sends each id to its fragment method. Every item except select-all (2)
 * acts only when at least one file is selected; otherwise a toast asks the user to select files.
 * However the mode ends, the fragment's selection is cleared.
 */
package com.elrolix.vault.accounts;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

class SelectionActionCallback implements ActionMode.Callback {
    final FileListFragment owner;

    SelectionActionCallback(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Select-all is exempt so it can work from an empty selection. With 0 files selected and
        // id 1, the toast shows instead of deleteSelected running.
        if ((owner.countSelected() > 0) || (item.getItemId() == 2)) {
            switch (item.getItemId()) {
                case 1:
                    owner.deleteSelected();
                    break;
                case 3:
                    owner.shareSelected();
                    break;
                case 4:
                    owner.exportFiles();
                    break;
                case 5:
                    owner.showUnlockDialog();
                    break;
                case 2:
                    // Each press flips allSelected and selects or clears all.
                    owner.allSelected = !owner.allSelected;
                    VaultManager.log("CLICKED " + item + " " + item.getItemId() + "  " + owner.allSelected);
                    owner.setAllSelected(owner.allSelected);
                    break;
            }
        } else {
            Toast.makeText(owner.getSherlockActivity(), R.string.select_files_text, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The ids given here are the case labels in onActionItemClicked, so changing one means
        // changing the other.
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.share_text)
                .setIcon(R.drawable.social_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, 5, Menu.NONE, R.string.unlock_folder_files_text)
                .setIcon(R.drawable.device_access_not_secure)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, 4, Menu.NONE, R.string.share_text)
                .setIcon(R.drawable.content_import_export)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(Menu.NONE, 1, Menu.NONE, R.string.delete_text)
                .setIcon(R.drawable.ic_action_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(Menu.NONE, 2, Menu.NONE, R.string.select_all_text)
                .setIcon(R.drawable.ic_action_select_all)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // This runs whenever the mode ends, including through actionMode.finish() from the tasks,
        // so no selection survives the mode.
        owner.clearSelection();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu is left as onCreateActionMode built it.
        return false;
    }
}
