package com.elrolix.vault;

import android.content.DialogInterface;

final class FolderDismissDialogListener implements
		android.content.DialogInterface.OnClickListener {

	FolderDismissDialogListener(FolderDataActivity folderDataActivity) {
		activity = folderDataActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Only dismisses. The stored activity is never read.
		dialogInterface.dismiss();
	}

	final FolderDataActivity activity;
}
