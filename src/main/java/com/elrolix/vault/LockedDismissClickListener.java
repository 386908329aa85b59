/*
 * OK handler for the plain locked dialog: it dismisses the dialog and finishes the task's
 * MainActivity.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

class LockedDismissClickListener implements DialogInterface.OnClickListener {

	final AccountLockCheckTask lockTask;
	
	LockedDismissClickListener(AccountLockCheckTask task) {
		lockTask = task;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		lockTask.activity.finish();
	}
	
}
