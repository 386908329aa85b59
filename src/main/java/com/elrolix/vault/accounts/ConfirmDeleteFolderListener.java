package com.elrolix.vault.accounts;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Confirm button for deleting categories; the list is captured when the dialog is built.
 */
class ConfirmDeleteFolderListener implements DialogInterface.OnClickListener {

    final AccountsFragment owner;
    private final ArrayList categoryIds;

    ConfirmDeleteFolderListener(AccountsFragment owner, ArrayList categoryIds) {
        this.owner = owner;
        this.categoryIds = categoryIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed here; the task works on the captured list.
        BatchAccountsTask task = new BatchAccountsTask(owner, owner.getActivity(), categoryIds);
        task.start();
    }
}
