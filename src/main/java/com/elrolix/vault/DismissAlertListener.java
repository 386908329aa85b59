/*
 * Dialog button handler that just dismisses its dialog, whichever button index is passed in.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
	final LoggedInFrameActivity activity;

	DismissAlertListener(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
