/*
 * Progress task that rescans the owner's folder into owner.files, keeps a separate list in
 * owner.allFiles, and rebuilds the list view on success.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

class LoadAccountsTask extends ProgressTask {

    final FileListFragment owner;

    public LoadAccountsTask(FileListFragment owner, Context context) {
        super(context, 3, 0, false);
        this.owner = owner;
    }

    @Override
    protected ResultCode runTask() {
        try {
            owner.files = owner.vaultManager.scanDirectory(owner.folder.getPath());
            owner.allFiles = (ArrayList) owner.files.clone();
            return ResultCode.SUCCESS;
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + (e.getMessage()));
            return ResultCode.ERROR;
        }
    }

    @Override
    protected void onSuccess() {
        // setupListView runs here on the success step, so an exception from it is logged and shown
        // as an error dialog instead of propagating.
        try {
            owner.setupListView();
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED GetAccountsTask" + (e.getMessage()));
            showErrorDialog();
        }
    }

    /**
     * Beyond the log written in runTask, a failed scan does nothing more and the list view is left
     * unchanged.
     */
    @Override
    protected void onFailure() {

    }


}
