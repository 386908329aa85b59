/*
 * Click handler for one row's favorite button. It passes the item at the position captured when
 * the listener was built to the adapter's listener.
 */
package com.elrolix.vault.core;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

    final FileAdapter owner;

    private final int position;

    FavoriteClickListener(FileAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        VaultManager.log("FavClick " + position);
        owner.listener.onFavoriteSelected((FileItem) owner.items.get(position));
    }
}
