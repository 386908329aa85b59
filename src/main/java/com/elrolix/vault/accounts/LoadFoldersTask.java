/*
 * Loads the folder list into owner.folders in the background. If listing throws, it logs the error
 * and reports ERROR. On success, updateList redraws from that list; if that throws, the error is
 * logged and the task's error dialog is shown. onFailure does nothing.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class LoadFoldersTask extends ProgressTask {

    final BrowserController owner;

    public LoadFoldersTask(BrowserController owner, Context context) {
        // Passes mode 3 when owner.needRefresh is set, and 4 otherwise.
        super(context, owner.needRefresh ? 3 : 4, 0, false);
        this.owner = owner;
    }

    @Override
    protected ResultCode runTask() {
        try {
            owner.folders = owner.vaultManager.listFolders();
            return ResultCode.SUCCESS;
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED GET FOLDERS " + e.getMessage());

        }
        return ResultCode.ERROR;
    }

    @Override
    protected void onFailure() {
    }

    @Override
    protected void onSuccess() {
        try {
            owner.updateList();
        } catch (Exception e) {

            VaultManager.log("ERROR OCCURED GetAccountsTask " + e.getMessage());
            showErrorDialog();
        }
    }

}
