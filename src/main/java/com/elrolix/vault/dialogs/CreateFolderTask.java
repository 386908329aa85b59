/*
 * Background task that creates a hidden folder from the picker's name field. On success it hands
 * the pending file, file list or path list to the picker's listener for the new folder, chosen by
 * the picker mode, and then closes the picker. On failure it shows a toast and clears the name
 * field, leaving the picker open.
 */
package com.elrolix.vault.dialogs;

import android.widget.Toast;

import com.elrolix.vault.R;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.VaultManager;

class CreateFolderTask extends BackgroundTask {
	/**
	 * Set by createHiddenDir on the worker thread and read in onFolderCreated after the task
	 * finishes.
	 */
	private String folderName = "";
	final FolderPickerDialog dialog;
	
	CreateFolderTask(FolderPickerDialog dialog) {
		super();
		this.dialog=dialog;
	}

	protected Boolean createFolder(Void... args) {
		try {
			folderName = VaultManager.getInstance().createHiddenDir(dialog.nameField.getText().toString());
			return true;
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED 1" + e.getMessage());
			return false;
		}

	}

	@Override
	protected Object doInBackground(Object... args) {
		return createFolder((Void[]) args);
	}

	protected void  onFolderCreated(Boolean result) {

		if (result) {
			switch(dialog.mode){
			
				case FolderPickerDialog.modePath:
					dialog.listener.addFileToFolder(dialog.filePath, folderName);
					break;
				case FolderPickerDialog.modeSafeFiles:
					dialog.listener.addFilesToFolder(dialog.safeFiles, folderName);
					break;
				case FolderPickerDialog.modePathArray:
					dialog.listener.addPathsToFolder(dialog.pathList, folderName);
					break;
		
			}

			dialog.getDialog().cancel();
		} else {
			Toast.makeText(dialog.getSherlockActivity(), R.string.proper_folder_name_text, Toast.LENGTH_LONG).show();
			dialog.nameField.setText("");
		}
		super.onPostExecute(result);

	}

	@Override
	protected void onPostExecute(Object result) {
		onFolderCreated((Boolean) result);
	}

}
