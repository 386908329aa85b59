/*
 * Orders AccountItems by title in ascending order, ignoring case. For example, "apple" comes
 * before "Banana".
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.AccountItem;

import java.util.Comparator;

public class NameAscComparator2 implements Comparator {
	final AccountsFragment owner;

	public NameAscComparator2(AccountsFragment owner) {
		this.owner = owner;
	}

	public int compareNameAsc(AccountItem o1, AccountItem o2) {
		return o1.getTitle().compareToIgnoreCase(o2.getTitle());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNameAsc((AccountItem) lhs, (AccountItem) rhs);
	}

}
