package com.elrolix.vault.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the dialog's cancel broadcast by cancelling its task.
 */
class FinishReceiver extends BroadcastReceiver {
    final ProgressTask owner;

    FinishReceiver(ProgressTask task) {
        super();
        owner = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(owner.receiver);
        // Set to null so onTaskFinished and onCancelled skip a second unregister.
        owner.receiver = null;
        owner.cancelTask();
    }
}
