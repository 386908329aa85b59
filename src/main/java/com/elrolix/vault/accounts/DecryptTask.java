/*
 * Runs the decryption as a progress task. Each selected row of the owner's file list goes through
 * the vault manager, and the task then rescans the folder into owner.files and owner.allFiles.
 * onSuccess shows that rescanned list through setupListView, and both outcomes finish the action
 * mode. A file that fails to decrypt is logged and counted, but it does not stop the loop. The
 * task still returns SUCCESS, and only a toast reports the error.
 */
package com.elrolix.vault.accounts;

import android.content.Context;
import android.widget.Toast;

import com.elrolix.vault.R;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

/**
 * Decrypts the files whose isSelected() is true. Progress max is countSelected(), with one
 * broadcast per marked file.
 */
class DecryptTask extends ProgressTask {

    final FileListFragment owner;
    private boolean hadError = false;
    private boolean deleteOriginal = true;

    public DecryptTask(FileListFragment owner, Context context) {
        super(context, 2, owner.countSelected(), true);
        this.owner = owner;
    }

    @Override
    protected ResultCode runTask() {
        // Read on every run, default true; it goes to decryptFile and gates deleteFiles below.
        deleteOriginal = owner.vaultManager.getBooleanPreference(owner.getSherlockActivity(), "pref_key_delete_files_decrypt", true);
        int nCount = owner.files.size();
        ArrayList toDelete = new ArrayList();
        for (int i = 0; i < nCount; i++) {
            if (owner.files.get(i).isSelected()) {
                try {
                    owner.vaultManager.decryptFile(owner.getSherlockActivity(), owner.files.get(i).getPath(), deleteOriginal);
                    VaultManager.log("DECRYPTING " + owner.files.get(i).getPath());
                    // The id is added only after decryptFile returns without throwing, so toDelete
                    // holds just the files that decrypted.
                    toDelete.add(owner.files.get(i).getId());
                } catch (Exception e) {
                    VaultManager.log("ERROR OCCURED " + (e.getMessage()));
                    hadError = true;
                }
                // This runs for failed files too, so the progress still reaches countSelected()
                // even when some files fail.
                broadcastProgress();
            }
        }
        // With the preference off, no ids are passed on and the decrypted files' entries stay.
        if (deleteOriginal) owner.vaultManager.deleteFiles(toDelete);

        owner.files = owner.vaultManager.scanDirectory(owner.folder.getPath());
        // allFiles gets its own ArrayList holding the same items, so adding or removing entries in
        // one list leaves the other unchanged.
        owner.allFiles = (ArrayList) owner.files.clone();

        return ResultCode.SUCCESS;
    }

    @Override
    protected void onSuccess() {
        if (owner.actionMode != null) owner.actionMode.finish();
        if (hadError)
            Toast.makeText(owner.getSherlockActivity(), R.string.decrypt_error_text, Toast.LENGTH_LONG).show();
        owner.setupListView();

    }

    @Override
    protected void onFailure() {
        if (owner.actionMode != null) owner.actionMode.finish();
    }
}
