/*
 * Ends the owner's action mode from a dialog button. When owner.actionMode is null, the click
 * changes nothing.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class FinishActionModeOnClickListener implements DialogInterface.OnClickListener {

    final BrowserController owner;

    FinishActionModeOnClickListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.actionMode != null) {
            owner.actionMode.finish();
        }
    }

}
