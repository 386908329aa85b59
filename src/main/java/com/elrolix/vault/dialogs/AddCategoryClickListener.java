/*
 * Positive-button listener that CategoryDialog registers in add mode; CategoryShowListener later
 * replaces that button's click handler once the dialog is shown.
 */
package com.elrolix.vault.dialogs;

import android.content.DialogInterface;

class AddCategoryClickListener implements DialogInterface.OnClickListener {
	final CategoryDialog dialog;

	AddCategoryClickListener(CategoryDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
