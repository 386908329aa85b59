/*
 * Dialog button handler whose click only dismisses the dialog it came from; the share-limit dialog
 * uses it for its negative button.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final FavFilesFragment fragment;
	
	DismissDialogListener(FavFilesFragment parent)
	{
		fragment=parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
