/*
 * Collapse handler used on Ice Cream Sandwich and later. Collapsing the search item restores the
 * full list. Both callbacks return true, so expanding and collapsing proceed.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.view.MenuItem;

class SearchExpandListener3 implements MenuItem.OnActionExpandListener {

	final AccountListFragment fragment;

	 SearchExpandListener3(AccountListFragment owner) {
		this.fragment = owner;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		this.fragment.filterAccounts("");
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

}
