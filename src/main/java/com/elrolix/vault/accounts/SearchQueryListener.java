/*
 * Query listener for the file list's search view. Typing is only logged, and filterFiles runs on
 * submit, so the list changes only when a query is submitted. Returning false keeps the view's
 * default handling.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;
import com.elrolix.vault.core.VaultManager;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final FileListFragment owner;

    SearchQueryListener(FileListFragment owner) {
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
        owner.filterFiles(query);
        return false;
    }
}
