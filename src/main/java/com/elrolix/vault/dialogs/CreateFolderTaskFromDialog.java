/*
 * Background task for FolderDialog. It creates a hidden folder named from the dialog's name field,
 * then calls the dialog listener's onFolderCreated.
 */
package com.elrolix.vault.dialogs;

import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.VaultManager;

class CreateFolderTaskFromDialog extends BackgroundTask {
	final FolderDialog dialog;
	CreateFolderTaskFromDialog(FolderDialog dialog) {
		super();
		this.dialog=dialog;
	}

	protected Void createFolder(Void... args) {
		try {
			VaultManager.getInstance().createHiddenDir(dialog.nameField.getText().toString());

		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED 1" + e.getMessage());
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return createFolder((Void[]) args);
	}

	protected void  onCreated(Void result) {
		dialog.listener.onFolderCreated();
		super.onPostExecute(result);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onCreated((Void) result);
	}

}
