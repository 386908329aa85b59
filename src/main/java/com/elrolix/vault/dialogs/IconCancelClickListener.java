/*
 * Negative-button listener for IconPickerDialog. Cancelling closes the picker without notifying
 * the icon listener, and the dismissal recycles the decoded bitmaps.
 */
package com.elrolix.vault.dialogs;

import android.content.DialogInterface;

class IconCancelClickListener implements DialogInterface.OnClickListener {
	final IconPickerDialog dialog;

	IconCancelClickListener(IconPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.getDialog().cancel();
	}

}
