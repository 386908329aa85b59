/*
 * Closing search calls filterFolders with an empty query to show all folders again; returning
 * false keeps the SearchView's default clear and collapse.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;

class FolderSearchCloseListener implements SearchView.OnCloseListener {

    final BrowserController owner;

    FolderSearchCloseListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onClose() {
        owner.filterFolders("");
        return false;
    }

}
