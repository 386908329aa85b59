package com.elrolix.vault.accounts;

/**
 * Single completion hook with no arguments.
 */
public interface ActionCallback {
  public void onFinished();
}
