package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;
import com.elrolix.vault.core.VaultManager;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final FileListFragment owner;

    SearchQueryListener(FileListFragment owner) {
        this.owner = owner;
    }

    /**
     * Typing only logs; filtering happens on submit. Returning false keeps the SearchView's
     * default handling.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        VaultManager.log("Search Typing : " + s);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        VaultManager.log("Search submit : " + s);
        // The filter runs only on an explicit submit.
        owner.filterFiles(s);
        return false;
    }
}
