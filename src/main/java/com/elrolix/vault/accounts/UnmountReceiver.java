/*
 * On any broadcast, it reloads the owner's folders, then unregisters owner.receiver once and
 * clears the field, so later calls do not unregister it again.
 */
package com.elrolix.vault.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnmountReceiver extends BroadcastReceiver {

    final BrowserController owner;

    UnmountReceiver(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        owner.loadFolders();
        if (owner.receiver != null) {
            owner.getSherlockActivity().unregisterReceiver(owner.receiver);
            owner.receiver = null;
        }
    }

}
