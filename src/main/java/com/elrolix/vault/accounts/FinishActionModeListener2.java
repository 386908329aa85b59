/*
 * Dialog button listener that ends the accounts fragment's action mode if one is open; with no
 * action mode it does nothing.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class FinishActionModeListener2 implements DialogInterface.OnClickListener {

    final AccountsFragment owner;

    FinishActionModeListener2(AccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.actionMode != null) owner.actionMode.finish();
    }
}
