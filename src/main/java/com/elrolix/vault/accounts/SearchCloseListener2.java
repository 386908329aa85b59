/*
 * Search view close listener that resets the accounts filter with an empty query; returning false
 * keeps the view's default close behaviour.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;

class SearchCloseListener2 implements SearchView.OnCloseListener {
    final AccountsFragment owner;

    SearchCloseListener2(AccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onClose() {
        owner.filterTypes("");
        return false;
    }
}
