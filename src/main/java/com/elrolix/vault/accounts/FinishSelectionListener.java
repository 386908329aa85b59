/*
 * Dialog button listener that ends the file list's action mode if one is open; with no action mode
 * it does nothing.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class FinishSelectionListener implements DialogInterface.OnClickListener {

    final FileListFragment owner;

    FinishSelectionListener(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.actionMode != null) owner.actionMode.finish();
    }
}
