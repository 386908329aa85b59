/*
 * Wires up the folder picker once its views exist. It binds the name field, hooks the add button
 * to AddFolderClickListener, and attaches the prepared adapter and the item-click handler to the
 * folder list.
 */
package com.elrolix.vault.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elrolix.vault.R;

class FolderPickerShowListener implements DialogInterface.OnShowListener {
	final FolderPickerDialog dialog;

	FolderPickerShowListener(FolderPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface iface) {

		// nameField has to be bound here because CreateFolderTask reads it when the add button is
		// pressed.
		dialog.nameField = (EditText) dialog.getDialog().findViewById(R.id.foldername);
		ImageButton addBtn = (ImageButton) dialog.getDialog().findViewById(R.id.addfolderbtn);

		addBtn.setOnClickListener(new AddFolderClickListener(this));

		dialog.folderList = (ListView) dialog.getDialog().findViewById(R.id.folderListView);
		dialog.folderList.setAdapter(dialog.folderAdapter);

		dialog.folderList.setOnItemClickListener(new FolderPickerItemClickListener(this));
	}

}
