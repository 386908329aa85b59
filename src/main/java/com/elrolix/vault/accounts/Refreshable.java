package com.elrolix.vault.accounts;

/**
 * Single-method callback asking an implementer to refresh.
 */
public interface Refreshable {
	public void refresh();
}
