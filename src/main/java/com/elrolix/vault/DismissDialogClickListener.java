/*
 * A dialog button handler that only dismisses the dialog whose button was pressed.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    private final LoggedInFrameActivity activity;

    DismissDialogClickListener(LoggedInFrameActivity loggedInFrameActivity){
		activity = loggedInFrameActivity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
