/*
 * Ends the file list's contextual action mode when this dialog button is pressed; a null
 * actionMode means none is open, so nothing is done.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class CancelActionListener implements DialogInterface.OnClickListener {
	final FileListFragment fragment;

	CancelActionListener(FileListFragment fileListFragment){
		this.fragment = fileListFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if(fragment.actionMode!=null){
			fragment.actionMode.finish();
		}
	}
}
