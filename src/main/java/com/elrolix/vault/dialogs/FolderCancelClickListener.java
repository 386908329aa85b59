/*
 * Negative-button listener for FolderDialog. It cancels the fragment's dialog and ignores the
 * interface and button index arguments.
 */
package com.elrolix.vault.dialogs;

import android.content.DialogInterface;

class FolderCancelClickListener implements DialogInterface.OnClickListener {
	final FolderDialog dialog;

	FolderCancelClickListener(FolderDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.getDialog().cancel();
	}

}
