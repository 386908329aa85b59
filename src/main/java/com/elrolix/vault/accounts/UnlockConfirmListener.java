package com.elrolix.vault.accounts;

import android.content.DialogInterface;

import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.VaultManager;

class UnlockConfirmListener implements DialogInterface.OnClickListener {
final FileListFragment fragment;
    
    UnlockConfirmListener(FileListFragment fileListFragment){
	this.fragment = fileListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

	// Decrypt the selected files, through a task when hints are enabled
	if(VaultManager.showHints){
	
	    // Runs on BackgroundTask.threadPoolExecutor with no arguments.
	    new DecryptTask(fragment, fragment.getSherlockActivity()).
	    executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
	}
	else{
	    fragment.startDecryptService();
	}
	// Dismissed in both cases once the decrypt has started, not when it has finished.
	dialog.dismiss();

    }
}
