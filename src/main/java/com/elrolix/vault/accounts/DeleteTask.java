/*
 * Runs the deletion as a progress task. It passes the given ids to the vault manager, then removes
 * each selected file from disk, along with its thumbnail at <folder>/<THUMB>/thumb_<name> when it
 * is an image. It then rescans the folder into owner.files and owner.allFiles. Any exception ends
 * the task with ERROR. Both outcomes finish the action mode, and only success rebuilds the list.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the files whose isSelected() is true, plus the thumbnail of each image.
 */
class DeleteTask extends ProgressTask {

    final FileListFragment owner;
    ArrayList fileIds;

    public DeleteTask(FileListFragment owner, Context context, ArrayList fileIds) {
        super(context, 1, 0, false);
        this.owner = owner;
        this.fileIds = fileIds;
    }

    @Override
    protected ResultCode runTask() {
        try {
            // The ids come from the constructor, while the disk loop below goes by isSelected(),
            // so the two must describe the same files.
            owner.vaultManager.deleteFiles(fileIds);
            int nCount = owner.files.size();
            for (int i = 0; i < nCount; i++) {
                if (owner.files.get(i).isSelected()) {
                    File file = new File(owner.files.get(i).getPath());
                    if (owner.files.get(i).isImage()) {
                        File thumbFile = new File(owner.folder.getPath() + "/" + VaultManager.THUMB_DIRECTORY_NAME + "/thumb_" + file.getName());
                        // The result of delete() is ignored, so a missing thumbnail does not stop
                        // the main file from being removed.
                        thumbFile.delete();
                        VaultManager.log("PATH : "+thumbFile.getAbsolutePath());
                    }
                    file.delete();
                    VaultManager.log("PATH : "+file.getAbsolutePath());
                }
            }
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
        if (owner.actionMode != null) owner.actionMode.finish();
        owner.setupListView();
    }

    @Override
    protected void onFailure() {
        if (owner.actionMode != null) owner.actionMode.finish();
    }

}
