package com.elrolix.vault;

import android.view.View;

final class FolderActionClickListener
		implements android.view.View.OnClickListener {

	FolderActionClickListener(FolderDataActivity folderDataActivity) {
		activity = folderDataActivity;
	}

	@Override
	public void onClick(View view) {
		// currentMode is static on FolderDataActivity. Values other than 0 or 1 do nothing.
		if (FolderDataActivity.currentMode == 0)
			activity.showAccountsHelp();
		else if (FolderDataActivity.currentMode == 1)
			activity.showFilesHelp();
	}

	final FolderDataActivity activity;
}
