package com.elrolix.vault.accounts;

/**
 * Opens the favourite files; the folders tab's Home goes there.
 */
public interface FoldersChangeCallback {

    void openFavoriteFiles();

}
