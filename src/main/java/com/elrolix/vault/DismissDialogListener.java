/*
 * Dialog button handler that closes the dialog whichever button was pressed; it does nothing else
 * with the held activity.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SecurityQuestionsActivity activity;

    DismissDialogListener(SecurityQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
