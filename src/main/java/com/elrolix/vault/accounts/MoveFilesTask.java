/*
 * Progress task that moves the given FileItem objects into targetFolder by renaming each file, and
 * moves an image's thumbnail into the target's thumbnail directory as well. It stores each new
 * path through updateFile and then rescans only the owner's current folder into owner.files and
 * owner.allFiles. onSuccess rebuilds the list, and both outcomes finish the action mode.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.io.File;
import java.util.ArrayList;

class MoveFilesTask extends ProgressTask {

    final FileListFragment owner;
    private ArrayList files;
    private String targetFolder;

    public MoveFilesTask(FileListFragment owner, Context context, ArrayList files, String targetFolder) {
        super(context, 3, 0, false);
        this.owner = owner;
        this.files = files;
        this.targetFolder = targetFolder;
    }

    @Override
    protected ResultCode runTask() {
        try {
            for (FileItem item : (ArrayList<FileItem>) files) {
                File file = new File(item.getPath());
                // The target keeps the file's own name, so /a/pic.jpg moved to /b becomes
                // /b/pic.jpg.
                File target = new File(targetFolder, file.getName());
                // A file that fails to move keeps its place and its row.
                if (!file.renameTo(target)) continue;

                if (item.isImage()) {
                    // Moves <folder>/<THUMB>/thumb_a.jpg to <target>/<THUMB>/thumb_a.jpg; a target
                    // without images has no <THUMB> yet.
                    new File(targetFolder + "/" + VaultManager.THUMB_DIRECTORY_NAME).mkdirs();
                    // The rename result is ignored, so an image whose thumbnail is missing still
                    // moves and is updated.
                    new File(owner.folder.getPath() + "/" + VaultManager.THUMB_DIRECTORY_NAME, "thumb_" + file.getName())
                            .renameTo(new File(targetFolder + "/" + VaultManager.THUMB_DIRECTORY_NAME, "thumb_" + file.getName()));
                }
                // The path is updated only after the rename succeeded, so the stored item always
                // points where the file now is.
                item.setPath(target.getAbsolutePath());
                owner.vaultManager.updateFile(item);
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
        try {
            if (owner.actionMode != null) owner.actionMode.finish();
            owner.setupListView();
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED GetAccountsTask" + (e.getMessage()));
            showErrorDialog();
        }
    }

    @Override
    protected void onFailure() {
        if (owner.actionMode != null) owner.actionMode.finish();
    }
}
