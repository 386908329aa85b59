/*
 * Button handler for LoggedInFrameActivity dialogs that closes the dialog on any button press.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final LoggedInFrameActivity activity;

	DismissDialogListener3(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
};
