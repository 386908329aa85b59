package com.elrolix.vault.accounts;

/**
 * Closes the account list; its Home goes back to the categories.
 */
public interface Refreshable {
	public void closeAccountList();
}
