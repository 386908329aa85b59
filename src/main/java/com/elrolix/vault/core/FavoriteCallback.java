/*
 * Receives the FileItem whose favorite control was clicked.
 */
package com.elrolix.vault.core;

public interface FavoriteCallback {
    void onFavoriteSelected(FileItem item);
}
