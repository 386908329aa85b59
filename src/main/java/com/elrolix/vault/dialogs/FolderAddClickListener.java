/*
 * Positive-button handler for FolderDialog, installed after the dialog is shown. A name that
 * passes validate starts CreateFolderTaskFromDialog and closes the dialog; otherwise the dialog
 * stays open.
 */
package com.elrolix.vault.dialogs;

import android.view.View;

import com.elrolix.vault.core.BackgroundTask;

class FolderAddClickListener implements android.view.View.OnClickListener{

	final FolderShowListener showListener;
	FolderAddClickListener(FolderShowListener listener){
		this.showListener=listener;
	}
	@Override
	public void onClick(View v) {
		boolean shouldClose=showListener.dialog.validate();
		if(shouldClose){
		CreateFolderTaskFromDialog task = new CreateFolderTaskFromDialog(showListener.dialog);
		task.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);

		showListener.dialog.getDialog().cancel();
		}
	}
	
}
