package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;
import com.elrolix.vault.core.VaultManager;

class SearchListener implements SearchView.OnQueryTextListener {
    final AccountsFragment owner;

    SearchListener(AccountsFragment owner) {
        this.owner = owner;
    }

    /**
     * Typing only logs; returning false keeps the SearchView's default handling.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        VaultManager.log("Search Typing : " + s);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        VaultManager.log("Search submit : " + s);
        // The types filter runs only on submit.
        owner.filterTypes(s);
        return false;
    }
}
