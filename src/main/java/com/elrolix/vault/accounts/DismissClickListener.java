/*
 * Dialog button handler that only dismisses its dialog; it keeps owner, but onClick does not read
 * it.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final BrowserController owner;

    DismissClickListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
