/*
 * Dialog button listener with an empty click handler, for a button whose press needs no action
 * from the accounts fragment.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final AccountsFragment owner;

    NoOpClickListener(AccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
