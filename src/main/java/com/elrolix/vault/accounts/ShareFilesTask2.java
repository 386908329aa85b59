package com.elrolix.vault.accounts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

class ShareFilesTask2 extends ProgressTask {
    final FileListFragment owner;

    public ShareFilesTask2(FileListFragment owner, Context context) {
        super(context, 3, 0, true);
        this.owner = owner;
    }

    @Override
    protected ResultCode runTask() {
        try {
            // Each run starts a new list. An exception partway leaves it holding only the Uris
            // exported before the failure, and no chooser is shown.
            owner.pendingUris = new ArrayList<Uri>();
            int nCount = owner.files.size();
            for (int i = 0; i < nCount; i++) {
                if (owner.files.get(i).isSelected()) {
                    owner.pendingUris.add(VaultManager.getInstance().exportToCache(owner.getSherlockActivity(), owner.files.get(i).getPath()));
                }
            }
            return ResultCode.SUCCESS;
        } catch (Exception e) {
            VaultManager.log("ERROR OCCURED " + (e.getMessage()));
            return ResultCode.ERROR;
        }
    }

    @Override
    protected void onSuccess() {
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, owner.pendingUris);
        owner.startActivityForResult(Intent.createChooser(intent, "Share Files"), FileListFragment.deleteAllRequest);
        // The mode is finished after the chooser starts, because ending it clears the selection
        // this task read.
        if (owner.actionMode != null) owner.actionMode.finish();
    }

    @Override
    protected void onFailure() {
        if (owner.actionMode != null) owner.actionMode.finish();
    }
}
