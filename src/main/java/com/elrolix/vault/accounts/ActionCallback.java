package com.elrolix.vault.accounts;

/**
 * Opens the favourite accounts; the accounts tab's Home goes there.
 */
public interface ActionCallback {
  public void openFavoriteAccounts();
}
