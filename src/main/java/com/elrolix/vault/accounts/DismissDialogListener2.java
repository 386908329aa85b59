/*
 * Dialog button handler that only dismisses its own dialog; FileListFragment uses it for the OK
 * button of the file-size dialog.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final FileListFragment fragment;

    DismissDialogListener2(FileListFragment fileListFragment){
	this.fragment = fileListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
