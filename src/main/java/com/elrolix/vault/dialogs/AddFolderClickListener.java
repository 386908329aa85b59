/*
 * Handles the add button inside the folder picker. It starts a CreateFolderTask for the picker's
 * dialog on the shared BackgroundTask thread pool executor.
 */
package com.elrolix.vault.dialogs;

import android.view.View;

import com.elrolix.vault.core.BackgroundTask;

class AddFolderClickListener implements android.view.View.OnClickListener {

	final FolderPickerShowListener showListener;

	AddFolderClickListener(FolderPickerShowListener listener) {
		this.showListener = listener;
	}

	@Override
	public void onClick(View v) {
		CreateFolderTask task = new CreateFolderTask(showListener.dialog);
		task.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);

	}

}
