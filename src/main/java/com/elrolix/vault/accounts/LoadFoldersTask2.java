/*
 * Progress task that loads the folder list from the vault manager in the background. On success it
 * collects the selected rows of the owner's file list and shows a FolderPickerDialog with both,
 * tagged "pickfolder".
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.dialogs.FolderPickerDialog;

import java.util.ArrayList;

class LoadFoldersTask2 extends ProgressTask {
    final FileListFragment owner;
    private ArrayList folders;

    public LoadFoldersTask2(FileListFragment owner, Context context) {
        super(context, 4, 0, false);
        this.owner = owner;
    }

    @Override
    protected ResultCode runTask() {
        try {
            folders = owner.vaultManager.listFolders();
            return ResultCode.SUCCESS;
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED GET FOLDERS " + (e.getMessage()));
            return ResultCode.ERROR;
        }
    }

    @Override
    protected void onSuccess() {
        // The selection is read at this point, after the folders have loaded, so the picker gets
        // the rows that are selected when the task finishes.
        ArrayList filesToMove = new ArrayList();
        int nCount = owner.files.size();
        for (int i = 0; i < nCount; i++) {
            if (owner.files.get(i).isSelected()) {
                filesToMove.add(owner.files.get(i));
            }
        }
        FolderPickerDialog pickerDialog = FolderPickerDialog.newInstanceForSafeFiles(filesToMove, folders);
        pickerDialog.show(owner.getSherlockActivity().getSupportFragmentManager(), "pickfolder");
    }

    /**
     * On failure no picker is shown; the error was already logged in runTask.
     */
    @Override
    protected void onFailure() {

    }


}
