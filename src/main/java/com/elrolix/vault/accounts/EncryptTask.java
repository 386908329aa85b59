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

/**
 * Imports each given path into the folder. Progress max is paths.size().
 */
class EncryptTask extends ProgressTask {

    final FileListFragment owner;
    boolean hasError =false;
    boolean deleteOriginal =true;
    boolean isLocal =true;
    String folderPath;
    ArrayList paths;

    public EncryptTask(FileListFragment owner,Context context,ArrayList paths,String folderPath) {
        super(context, 2, paths.size(), true);
        this.owner = owner;
        this.folderPath = folderPath;
        this.paths = paths;
    }

    @Override
    protected ResultCode runTask() {
        // Default true; passed to encryptFile for each path.
        deleteOriginal = owner.vaultManager.getBooleanPreference(owner.getSherlockActivity(), "pref_key_delete_files_encrypt", true);

        for(String path: (ArrayList<String>) paths){

            try {
                // Reset for each path, since the field keeps the previous path's value.
                isLocal = true;
                // remote URLs are skipped
                if(path.startsWith("http")) isLocal = false;

                if(isLocal) {
                    owner.vaultManager.encryptFile(path, folderPath,deleteOriginal);
                    // The rescan runs after each imported path, not once at the end.
                    owner.files = owner.vaultManager.scanDirectory(owner.folder.getPath());
                    owner.allFiles = (ArrayList) owner.files.clone();
                }

            } catch (Exception e) {
                hasError=true;
                // continue skips broadcastProgress, so with failures the bar stops short of its
                // maximum.
                continue;
            }
            // Skipped http paths still advance progress.
            broadcastProgress();

        }
        // Always SUCCESS; failures show up only through hasError.
        return ResultCode.SUCCESS;
    }

    @Override
    protected void onSuccess() {
        if(hasError) Toast.makeText(owner.getSherlockActivity(), R.string.encrypt_error_text, Toast.LENGTH_LONG).show();
        // An ACTION_MEDIA_SCANNER_SCAN_FILE broadcast for external storage prompts a media rescan.
        owner.getSherlockActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        owner.setupListView();
    }

    @Override
    protected void onFailure() {

    }


}
