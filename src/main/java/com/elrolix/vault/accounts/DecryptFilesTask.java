/*
 * Decrypts the owner's selected files in the background. The "pref_key_delete_files_decrypt"
 * setting (default true) decides whether originals are removed. Each file is handled on its own: a
 * failure is logged, sets hadError, and the loop moves on. Progress is broadcast after every file,
 * whether it worked or not. runTask always returns SUCCESS. onSuccess then finishes the action
 * mode, shows an error toast if needed, asks for a media rescan, and refreshes the list.
 */
package com.elrolix.vault.accounts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.elrolix.vault.R;
import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

class DecryptFilesTask extends ProgressTask {

    final BrowserController owner;
    private boolean hadError = false;
    private boolean deleteOriginals = true;

    public DecryptFilesTask(BrowserController owner, Context context) {
        super(context, 2, owner.getSelectedFileCount(), true);
        this.owner = owner;
    }

    @Override
    protected ResultCode runTask() {

        deleteOriginals = owner.vaultManager.getBooleanPreference(
                owner.getSherlockActivity(), "pref_key_delete_files_decrypt",
                true);

        ArrayList files = owner.getSelectedFiles();
        int size = files.size();
        ArrayList paths = new ArrayList();
        for (int i = 0; i < size; i++) {

            try {
                owner.vaultManager.decryptFile(owner.getSherlockActivity(),
                        ((FileItem) files.get(i)).getPath(), deleteOriginals);
                VaultManager.log("DECRYPTING "
                        + ((FileItem) files.get(i)).getPath());
                // The path is recorded only after decryptFile returns, so a failed file stays out
                // of the later deleteFilesByPath call.
                paths.add(((FileItem) files.get(i)).getPath());
            } catch (Exception e) {
                VaultManager.log("ERROR OCCURED " + e.getMessage());
                hadError = true;
            }

            broadcastProgress();
        }
        if (deleteOriginals) {
            owner.vaultManager.deleteFilesByPath(paths);
        }
        // Folders are listed again because decryption changes their contents; updateList in
        // onSuccess shows the new list.
        owner.folders = owner.vaultManager.listFolders();

        return ResultCode.SUCCESS;

    }

    @Override
    protected void onFailure() {
        if (owner.actionMode != null) {
            owner.actionMode.finish();
        }

    }

    @Override
    protected void onSuccess() {
        if (owner.actionMode != null) {
            owner.actionMode.finish();
        }
        if (hadError) {
            Toast.makeText(owner.getSherlockActivity(),
                    R.string.decrypt_error_text, Toast.LENGTH_LONG).show();
        }
        // ask the media scanner to rescan for decrypted files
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
