/*
 * Callback the hosting activity implements to receive the account whose row menu was tapped.
 */
package com.elrolix.vault.core;

public interface AccountSelectListener {
	public void onAccountSelected(AccountItem category);
}
