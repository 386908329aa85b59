/*
 * Reads the "pref_key_delete_files_encrypt" setting (default true) and encrypts each path into
 * folderPath, re-listing the owner's folders after every local file. Paths beginning with "http"
 * are skipped but still count toward progress. runTask always reports SUCCESS. onSuccess shows a
 * toast if any file failed, requests a media rescan, and refreshes the list; onFailure does
 * nothing.
 */
package com.elrolix.vault.accounts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.elrolix.vault.R;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Imports the given paths into the given vault folder, in the background.
 */
class EncryptFilesTask extends ProgressTask {

    boolean hadError = false;
    boolean deleteOriginals = true;
    String folderPath;
    ArrayList paths;
    /**
     * Holds the check for the latest path only, since it is overwritten on each iteration.
     */
    boolean local = true;
    final BrowserController owner;

    public EncryptFilesTask(BrowserController owner, Context context,
                            ArrayList paths, String folderPath) {
        super(context, 2, paths.size(), true);
        this.owner = owner;
        this.folderPath = folderPath;
        this.paths = paths;

    }

    @Override
    protected ResultCode runTask() {

        deleteOriginals = owner.vaultManager.getBooleanPreference(
                owner.getSherlockActivity(), "pref_key_delete_files_encrypt",
                true);

        Iterator iterator = paths.iterator();
        while (iterator.hasNext()) {
            try {

                String path = (String) iterator.next();
                local = !path.startsWith("http");

                if (local) {
                    owner.vaultManager.encryptFile(path, folderPath, deleteOriginals);
                    owner.folders = owner.vaultManager.listFolders();
                }
            } catch (Exception e) {
                // continue skips broadcastProgress. With 3 paths and one failure, only 2 progress
                // steps are sent while the total is 3.
                hadError = true;
                continue;
            }
            broadcastProgress();
        }

        return ResultCode.SUCCESS;

    }

    @Override
    protected void onFailure() {

    }

    @Override
    protected void onSuccess() {

        if (hadError) {
            Toast.makeText(owner.getSherlockActivity(),
                    R.string.encrypt_error_text, Toast.LENGTH_LONG).show();
        }
        // ask the media scanner to rescan external storage
        owner.getSherlockActivity()
                .sendBroadcast(
                        new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://"
                                        + Environment
                                        .getExternalStorageDirectory())));
        owner.updateList();
    }

}
