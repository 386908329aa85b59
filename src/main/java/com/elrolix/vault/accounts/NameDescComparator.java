/*
 * Sorts accounts by title in descending order, ignoring case.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.Folder;

import java.util.Comparator;

public class NameDescComparator implements Comparator {

    final AccountListFragment owner;
	
	public NameDescComparator(AccountListFragment accountListFragment) {
		owner = accountListFragment;
	}

	public int compareByNameDesc(Folder one, Folder another){
		// Swapping the operands reverses the ascending order: "apple" against "Banana" now gives a
		// positive value, so "Banana" comes first.
		return another.getTitle().compareToIgnoreCase(one.getTitle());
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByNameDesc((Folder) obj1, (Folder) obj2);
	}
}
