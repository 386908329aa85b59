/*
 * Background task that saves the typed category name. It inserts a new category for the session
 * user, or updates the one being edited. When it finishes, it notifies the dialog's
 * OnCategorySavedListener.
 */
package com.elrolix.vault.dialogs;

import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

class SaveCategoryTask extends BackgroundTask {
	final CategoryDialog dialog;
	
	SaveCategoryTask(CategoryDialog dialog) {
		super();
		this.dialog=dialog;
	}

	protected Void saveCategory(Void... args) {
		try {
			if (!dialog.editing) {
				AccountItem item = new AccountItem(0, dialog.nameField.getText().toString(), 0, 0, false);
				dialog.vault.addCategory(Session.getInstance().getUid(), item);
			} else {
				// The update keeps the edited category's id and selected flag and only changes the
				// title.
				AccountItem item = new AccountItem(dialog.category.getId(), dialog.nameField.getText().toString(), 0, 0, dialog.category.isSelected());
				dialog.vault.updateCategory(item);
			}

		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED 1" + e.getMessage());
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return saveCategory((Void[]) args);
	}

	protected void  onSaved(Void result) {
		dialog.listener.onCategorySaved();
		super.onPostExecute(result);
	}
	@Override
	protected void onPostExecute(Object result) {
		onSaved((Void) result);
	}

}
