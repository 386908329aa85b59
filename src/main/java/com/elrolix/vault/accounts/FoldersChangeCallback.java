package com.elrolix.vault.accounts;

/**
 * Implemented by code that must react when the set of folders changes.
 */
public interface FoldersChangeCallback {

    void onFoldersChanged();

}
