/*
 * Runs after FolderDialog is shown. It binds the name and title views and sets the add-folder
 * title. It also replaces the positive button's click handler with FolderAddClickListener, so
 * invalid input keeps the dialog open.
 */
package com.elrolix.vault.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolix.vault.R;

class FolderShowListener implements DialogInterface.OnShowListener {
	private final AlertDialog d;
	final FolderDialog dialog;

	FolderShowListener(FolderDialog dialog, AlertDialog d) {
		this.dialog=dialog;
		this.d = d;
	}

	@Override
	public void onShow(DialogInterface iface) {
		dialog.nameField = (EditText) dialog.getDialog().findViewById(R.id.foldername);
		dialog.titleView = (TextView) dialog.getDialog().findViewById(R.id.titletext);
		dialog.titleView.setText(R.string.add_folder_text);

		Button theButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
		theButton.setOnClickListener(new FolderAddClickListener(this));
	}

}
