/*
 * Close handler used before Ice Cream Sandwich. It restores the full list, and returning false
 * keeps the search view's default close behavior.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;

class SearchCloseListener3 implements SearchView.OnCloseListener {

	final AccountListFragment fragment;

	 SearchCloseListener3(AccountListFragment owner) {
		this.fragment = owner;
	}

	@Override
	public boolean onClose() {
		this.fragment.filterAccounts("");
		return false;
	}

}
