/*
 * Dialog button listener whose only action is to dismiss the dialog it was clicked in, whichever
 * button was pressed.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {

    final FileListFragment owner;

    DismissDialogListener3(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
