/*
 * Orders AccountItems by title in descending order, ignoring case. The operands are swapped, so
 * "Banana" comes before "apple".
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.AccountItem;

import java.util.Comparator;

public class NameDescComparator2 implements Comparator {
	final AccountsFragment owner;

	public NameDescComparator2(AccountsFragment owner) {
		this.owner = owner;
	}

	public int compareNameDesc(AccountItem o1, AccountItem o2) {
		return o2.getTitle().compareToIgnoreCase(o1.getTitle());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNameDesc((AccountItem) lhs, (AccountItem) rhs);
	}

}
