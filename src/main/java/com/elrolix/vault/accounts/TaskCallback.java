package com.elrolix.vault.accounts;

/**
 * Single completion hook with no arguments, so no result or error is passed.
 */
public interface TaskCallback {
    public void onFinished();
}
