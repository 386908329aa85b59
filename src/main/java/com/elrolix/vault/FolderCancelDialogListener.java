/*
 * Dismisses the dialog it is attached to, whichever button fires it, and changes nothing on the
 * folder screen.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

final class FolderCancelDialogListener implements
		android.content.DialogInterface.OnClickListener {

	FolderCancelDialogListener(FolderDataActivity folderDataActivity) {
		activity = folderDataActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final FolderDataActivity activity;
}
