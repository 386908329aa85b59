/*
 * Progress task that exports one vault file to the cache, stores the returned Uri in
 * owner.tempUri, and on success opens it with an ACTION_VIEW intent of the given MIME type. The
 * viewer is started for a result under FileListFragment.deleteOneRequest, so the fragment's result
 * handling runs when it returns. A failed export shows a general error toast instead.
 */
package com.elrolix.vault.accounts;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elrolix.vault.R;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class OpenFileTask2 extends ProgressTask {
    final FileListFragment owner;
    private String mimeType, path;

    public OpenFileTask2(FileListFragment owner, Context context, String path, String mimeType) {
        super(context, 3, 0, true);
        this.owner = owner;
        this.path = path;
        this.mimeType = mimeType;
    }

    @Override
    protected ResultCode runTask() {
        try {
            // The Uri is kept on the owner rather than in the task, so it is still reachable after
            // this task has finished.
            owner.tempUri = owner.vaultManager.exportToCache(owner.getSherlockActivity(), path);

            return ResultCode.SUCCESS;
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + (e.getMessage()));
            return ResultCode.ERROR;
        }
    }

    @Override
    protected void onSuccess() {
        Intent newIntent = new Intent();
        newIntent.setAction(android.content.Intent.ACTION_VIEW);
        newIntent.setDataAndType(owner.tempUri, mimeType);
        owner.startActivityForResult(newIntent, FileListFragment.deleteOneRequest);
    }

    @Override
    protected void onFailure() {
        Toast.makeText(owner.getSherlockActivity(), R.string.general_error, Toast.LENGTH_LONG).show();
    }
}
