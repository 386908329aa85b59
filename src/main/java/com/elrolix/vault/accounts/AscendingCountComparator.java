/*
 * Orders AccountItems by count, smallest first. compare casts raw objects, so the sorted list must
 * hold only AccountItems.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.AccountItem;

import java.util.Comparator;

public class AscendingCountComparator implements Comparator {
	final AccountsFragment owner;

	public AscendingCountComparator(AccountsFragment owner) {
		this.owner = owner;
	}

	public int compareAscending(AccountItem o1, AccountItem o2) {

		int n1 = o1.getCount();
		int n2 = o2.getCount();
		// With counts 2 and 5, n2 > n1 gives -1, so the item with count 2 goes first.
		return n2 > n1 ? -1 : n2 < n1 ? 1 : 0;

	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareAscending((AccountItem) lhs, (AccountItem) rhs);
	}
}
