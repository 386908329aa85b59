package com.elrolix.vault;

import android.view.View;

final class FolderActionClickListener
		implements android.view.View.OnClickListener {

	FolderActionClickListener(FolderDataActivity folderDataActivity) {
		activity = folderDataActivity;
	}

	@Override
	public void onClick(View view) {
		// mode is static on FolderDataActivity. Values other than 0 or 1 do nothing.
		if (FolderDataActivity.mode == 0)
			activity.onPrimaryAction();
		else if (FolderDataActivity.mode == 1)
			activity.onSecondaryAction();
	}

	final FolderDataActivity activity;
}
