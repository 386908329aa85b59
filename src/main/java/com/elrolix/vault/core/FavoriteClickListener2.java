/*
 * Click handler for a favourite row's star: it logs the position and passes the Folder at that
 * fixed position to the adapter's FavoriteSelectListener.
 */
package com.elrolix.vault.core;

import android.view.View;

class FavoriteClickListener2 implements View.OnClickListener { 
	final FavoriteAdapter adapter; 

	private final int position; 

	FavoriteClickListener2(FavoriteAdapter adapter, int position) { 
		this.adapter = adapter; 
		this.position = position; 
	} 

	@Override 
	public void onClick(View v) 
	{ 
		 
		VaultManager.log("FavClick " + position);
		adapter.listener.onFavoriteSelected( (Folder)adapter.items.get(position) );
	} 
}
