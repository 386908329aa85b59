/*
 * Sorts accounts by title in ascending order, ignoring case.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.Folder;

import java.util.Comparator;

public class NameAscComparator implements Comparator {

	final AccountListFragment owner;
	
	public NameAscComparator(AccountListFragment accountListFragment) {
		owner = accountListFragment;
	}

	public int compareByName(Folder one, Folder another){
		// Example: "apple" against "Banana" compares as "apple" and "banana", which gives a
		// negative value, so "apple" comes first.
		return one.getTitle().compareToIgnoreCase(another.getTitle());
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByName((Folder) obj1, (Folder) obj2);
	}
}
