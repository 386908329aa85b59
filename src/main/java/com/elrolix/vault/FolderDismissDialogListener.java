/*
 * Only dismisses the dialog that calls it. The button index and the held folder activity are not
 * consulted.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

final class FolderDismissDialogListener implements
		android.content.DialogInterface.OnClickListener {

	FolderDismissDialogListener(FolderDataActivity folderDataActivity) {
		activity = folderDataActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final FolderDataActivity activity;
}
