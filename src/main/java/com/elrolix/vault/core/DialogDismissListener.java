/*
 * Button listener that only closes the dialog it belongs to.
 */
package com.elrolix.vault.core;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ProgressTask owner;

    DialogDismissListener(ProgressTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
