/*
 * Only a submitted query filters the owner's folders; typing just logs the text. Both methods
 * return false, so the SearchView keeps its default handling of the event.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;
import com.elrolix.vault.core.VaultManager;

class FolderQueryListener implements SearchView.OnQueryTextListener {

    final BrowserController owner;

    FolderQueryListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        VaultManager.log("Search Typing : " + newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        VaultManager.log("Search submit : " + query);
        owner.filterFolders(query);
        return false;
    }

}
