/*
 * Dialog button handler that ends the owner's action mode when one is open; the null check covers
 * a mode that was never started.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class FinishActionModeListener implements DialogInterface.OnClickListener {

    final BrowserController owner;

    FinishActionModeListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.actionMode != null) {
            owner.actionMode.finish();
        }
    }

}
