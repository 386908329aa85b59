/*
 * Filtering runs only when a query is submitted, and typing just logs the text. Both callbacks
 * return false, which leaves the search view's default handling in place.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;
import com.elrolix.vault.core.VaultManager;

class SearchQueryListener2 implements SearchView.OnQueryTextListener {

	final AccountListFragment fragment;

	 SearchQueryListener2(AccountListFragment owner) {
		this.fragment = owner;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		VaultManager.log("Search Typing : " + newText);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		VaultManager.log("Search submit : " + query);
		this.fragment.filterAccounts(query);
		return false;
	}

}
