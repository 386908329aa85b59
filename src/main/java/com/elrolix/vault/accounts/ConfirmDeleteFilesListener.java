/*
 * Dialog button listener that, whichever button was pressed, starts a DeleteTask for the owning
 * file list with the file ids it was given when it was built.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

import java.util.ArrayList;

class ConfirmDeleteFilesListener implements DialogInterface.OnClickListener {

    final FileListFragment owner;
    private final ArrayList fileIds;

    ConfirmDeleteFilesListener(FileListFragment owner, ArrayList fileIds) {
        this.owner = owner;
        this.fileIds = fileIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteTask task = new DeleteTask(owner, owner.getActivity(), fileIds);
        task.start();
    }
}
