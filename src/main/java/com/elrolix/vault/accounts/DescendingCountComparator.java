/*
 * Orders AccountItems by count, largest first. compare casts raw objects to AccountItem.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.AccountItem;

import java.util.Comparator;

public class DescendingCountComparator implements Comparator {
	final AccountsFragment owner;

	public DescendingCountComparator(AccountsFragment owner) {
		this.owner = owner;
	}

	public int compareDescending(AccountItem o1, AccountItem o2) {
		int n1 = o1.getCount();
		int n2 = o2.getCount();
		// With counts 5 and 2, n1 > n2 gives -1, so the item with count 5 goes first.
		return n1 > n2 ? -1 : n1 < n2 ? 1 : 0;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareDescending((AccountItem) lhs, (AccountItem) rhs);
	}

}
