/*
 * Dismisses the dialog it is attached to when any of its buttons is clicked, without touching the
 * settings screen.
 */
package com.elrolix.vault;

import android.content.DialogInterface;

final class DismissDialogListener2 implements
		android.content.DialogInterface.OnClickListener {

	DismissDialogListener2(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final SettingsScreenActivity activity;
}
