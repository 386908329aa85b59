/*
 * Handles a tap on a folder in the picker list. It sends the dialog's payload to the
 * FolderPickListener method that matches the mode, with that folder's path, then closes the
 * picker.
 */
package com.elrolix.vault.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.elrolix.vault.core.FolderItem;

class FolderPickerItemClickListener implements AdapterView.OnItemClickListener {
	final FolderPickerShowListener showListener;

	FolderPickerItemClickListener(FolderPickerShowListener listener) {
		this.showListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// pos is used as an index into dialog.folders, the list passed to FolderAdapter, so
		// tapping the third row sends folders.get(2).getPath().
		switch(showListener.dialog.mode){
		case FolderPickerDialog.modePath:
			showListener.dialog.listener.addFileToFolder(showListener.dialog.filePath, ((FolderItem) showListener.dialog.folders.get(pos)).getPath());
			break;
		case FolderPickerDialog.modeSafeFiles:
			showListener.dialog.listener.addFilesToFolder(showListener.dialog.safeFiles, ((FolderItem) showListener.dialog.folders.get(pos)).getPath());
			break;
		case FolderPickerDialog.modePathArray:
			showListener.dialog.listener.addPathsToFolder(showListener.dialog.pathList, ((FolderItem) showListener.dialog.folders.get(pos)).getPath());
			break;
		}
		showListener.dialog.getDialog().cancel();

	}

}
