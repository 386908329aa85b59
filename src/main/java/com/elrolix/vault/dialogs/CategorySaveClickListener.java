/*
 * Click handler put on the category dialog's positive button after the dialog is shown. Only a
 * name that passes validate starts SaveCategoryTask on the shared executor and closes the dialog.
 */
package com.elrolix.vault.dialogs;

import android.view.View;

import com.elrolix.vault.core.BackgroundTask;

class CategorySaveClickListener implements android.view.View.OnClickListener{

	final CategoryShowListener showListener;
	CategorySaveClickListener(CategoryShowListener listener){
		this.showListener=listener;
	}
	@Override
	public void onClick(View v) {
		boolean shouldClose=showListener.dialog.validate();
		if(shouldClose){
		SaveCategoryTask task = new SaveCategoryTask(showListener.dialog);
		task.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);

		// The dialog closes without waiting for the save. An invalid name leaves the dialog open
		// with its error showing.
		showListener.dialog.getDialog().cancel();
		}
	}
	
}
