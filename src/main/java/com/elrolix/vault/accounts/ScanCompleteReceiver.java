/*
 * Broadcast receiver that refreshes the owner's file list on each broadcast. If owner.receiver is
 * set, it then unregisters that receiver and clears the field.
 */
package com.elrolix.vault.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanCompleteReceiver extends BroadcastReceiver {
    final FileListFragment owner;

    ScanCompleteReceiver(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refreshFiles();
        if (owner.receiver != null) {
            owner.getSherlockActivity().unregisterReceiver(owner.receiver);
            owner.receiver = null;
        }
    }
}
