/*
 * Menu expand listener for the search item. Collapsing clears the accounts filter with an empty
 * query, and both handlers return true so expanding and collapsing both go ahead.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.view.MenuItem;

class SearchExpandListener2 implements MenuItem.OnActionExpandListener {
    final AccountsFragment owner;

    SearchExpandListener2(AccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        owner.filterTypes("");
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }
}
