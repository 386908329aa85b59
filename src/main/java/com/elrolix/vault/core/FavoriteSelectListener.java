/*
 * Callback the hosting activity implements to receive the Folder whose favourite star was tapped.
 */
package com.elrolix.vault.core;

public interface FavoriteSelectListener {
	public void onFavoriteSelected(Folder account);
}
