/*
 * DialogInterface click listener that holds a FolderDialog reference; FolderShowListener installs
 * a separate View handler on the positive button.
 */
package com.elrolix.vault.dialogs;

import android.content.DialogInterface;

class FolderSaveClickListener implements DialogInterface.OnClickListener {
	final FolderDialog dialog;

	FolderSaveClickListener(FolderDialog dialog) {
		this.dialog=dialog;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
