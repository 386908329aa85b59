/*
 * Keeps the paths chosen when the dialog was built. The click opens a FolderPickerDialog for them
 * under tag "pickfolder", using the owner's folder list as read at click time, then closes this
 * dialog.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.elrolix.vault.dialogs.FolderPickerDialog;

class MovePickFolderListener implements DialogInterface.OnClickListener {

    final BrowserController owner;
    private final ArrayList paths;

    MovePickFolderListener(BrowserController owner, ArrayList paths) {
        this.owner = owner;
        this.paths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        FolderPickerDialog popup = FolderPickerDialog.newInstanceForPaths(
                paths, owner.folders);

        popup.show(owner.getSherlockActivity().getSupportFragmentManager(),
                "pickfolder");
        dialog.dismiss();
    }
}
