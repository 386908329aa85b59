/*
 * Confirm handler that starts a DeleteFoldersTask, which deletes the owner's selected folders in
 * the background; the dialog is not dismissed here.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class EncryptConfirmListener implements DialogInterface.OnClickListener {

    final BrowserController owner;

    EncryptConfirmListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteFoldersTask task = new DeleteFoldersTask(owner,
                owner.getSherlockActivity());
        task.start();
    }

}
