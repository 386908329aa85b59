/*
 * Positive-button listener that CategoryDialog registers in edit mode; CategoryShowListener
 * replaces the button's click handler after the dialog is shown.
 */
package com.elrolix.vault.dialogs;

import android.content.DialogInterface;

class SaveCategoryClickListener implements DialogInterface.OnClickListener {
	final CategoryDialog dialog;

	SaveCategoryClickListener(CategoryDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
