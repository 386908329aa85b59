/*
 * Long-press listener for the accounts list that sets selectionMode and starts an
 * ItemActionCallback action mode, storing it in owner.actionMode. While selectionMode is already
 * set, a long press starts nothing.
 */
package com.elrolix.vault.accounts;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AccountsFragment owner;

    ItemLongClickListener(AccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!owner.selectionMode) {
            owner.selectionMode = true;
            owner.actionMode = owner.getSherlockActivity().startActionMode(new ItemActionCallback(owner));
        }
        return false;
    }
}
