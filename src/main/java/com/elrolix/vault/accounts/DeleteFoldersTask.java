/*
 * Deletes every folder the owner marks as selected, then passes their file paths to
 * deleteFilesByPath and re-lists the folders. onSuccess redraws the list, and onFailure only ends
 * the action mode.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import com.elrolix.vault.core.FolderItem;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;

class DeleteFoldersTask extends ProgressTask {

    final BrowserController owner;

    public DeleteFoldersTask(BrowserController owner, Context context) {
        super(context, 3, 0, false);
        this.owner = owner;
    }

    @Override
    protected ResultCode runTask() {

        int size = owner.folders.size();
        ArrayList paths = new ArrayList();
        for (int i = 0; i < size; i++) {
            if (((FolderItem) owner.folders.get(i)).isSelected()) {
                File folder = new File(((FolderItem) owner.folders.get(i))
                        .getPath());
                // The files are listed before deleteFolderContents runs, since afterwards their
                // paths could no longer be read from disk.
                File[] files = folder.listFiles();

                int size2 = files.length;
                for (int c = 0; c < size2; c++) {
                    // Nested directories are not collected, so only top-level files go to
                    // deleteFilesByPath.
                    if (!files[c].isDirectory()) {
                        paths.add(files[c].getAbsolutePath());
                    }
                }
                owner.deleteFolderContents(folder.getAbsolutePath());
                folder.delete();
            }
        }
        // A single call covers the files of all deleted folders together.
        owner.vaultManager.deleteFilesByPath(paths);
        owner.folders = owner.vaultManager.listFolders();
        return ResultCode.SUCCESS;

    }

    @Override
    protected void onSuccess() {
        owner.updateList();
    }

    @Override
    protected void onFailure() {
        if (owner.actionMode != null) {
            owner.actionMode.finish();
        }
    }

}
