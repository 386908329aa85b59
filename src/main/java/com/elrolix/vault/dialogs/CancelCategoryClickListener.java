/*
 * Negative-button listener for CategoryDialog. It cancels the fragment's own dialog and ignores
 * the interface and button arguments it is passed.
 */
package com.elrolix.vault.dialogs;

import android.content.DialogInterface;

class CancelCategoryClickListener implements DialogInterface.OnClickListener {
	final CategoryDialog dialog;

	CancelCategoryClickListener(CategoryDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.getDialog().cancel();
	}

}
