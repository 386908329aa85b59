/*
 * Orders accounts so that favorites come before non-favorites, and treats two accounts with the
 * same favorite state as equal.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.Folder;

import java.util.Comparator;

public class FavoriteFirstComparator implements Comparator {

    final AccountListFragment owner;
	
	public FavoriteFirstComparator(AccountListFragment accountListFragment) {
		this.owner = accountListFragment;
	}

	public int compareFavoritesFirst(Folder one, Folder another){
		
		int total = 1;

		int oneValue = one.isFavorite() ? 1 : 0;
		int anotherValue = another.isFavorite() ? 1 : 0;

		// Example: if one is a favorite and another is not, 1 > 0 gives -1, so the favorite sorts
		// first; two favorites give 0.
		if (oneValue > anotherValue) {
			total = -1;
		} else if (oneValue < anotherValue) {
			total = 1;
		} else {
			total = 0;
		}

		return total;
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareFavoritesFirst((Folder) obj1, (Folder) obj2);
	}
}
