package com.elrolix.vault.accounts;

import android.content.DialogInterface;

import com.elrolix.vault.core.VaultManager;

class DecryptConfirmListener implements DialogInterface.OnClickListener {

    final BrowserController owner;

    DecryptConfirmListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With showHints set, decryption runs in a progress task. Otherwise unlockSelectedFolders runs
        // directly in this click.
        if (VaultManager.showHints) {
            DecryptFilesTask task = new DecryptFilesTask(owner,
                    owner.getSherlockActivity());
            task.start();
        } else {
            owner.unlockSelectedFolders();
        }
        dialog.dismiss();
    }

}
