package com.elrolix.vault.accounts;

/**
 * Closes the file list; its Home goes back to the folders.
 */
public interface TaskCallback {
    public void closeFileList();
}
