package com.elrolix.vault.accounts;

import android.view.View;
import android.widget.AdapterView;

class FolderLongClickListener implements AdapterView.OnItemLongClickListener {

    final BrowserController owner;

    FolderLongClickListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // The inSelectionMode flag prevents a second action mode while one is open. Returning false
        // leaves the long press unconsumed.
        if (!owner.inSelectionMode) {
            owner.inSelectionMode = true;
            owner.actionMode = owner.getSherlockActivity().startActionMode(
                    new FolderActionModeCallback(owner));
        }
        return false;

    }

}
