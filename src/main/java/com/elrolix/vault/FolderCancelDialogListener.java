package com.elrolix.vault;

import android.content.DialogInterface;

final class FolderCancelDialogListener implements
		android.content.DialogInterface.OnClickListener {

	FolderCancelDialogListener(FolderDataActivity folderDataActivity) {
		activity = folderDataActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Only dismisses, the same as FolderDismissDialogListener.
		dialogInterface.dismiss();
	}

	final FolderDataActivity activity;
}
