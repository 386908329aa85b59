/*
 * Exports every selected item to a cache copy and collects the uris in the fragment's shareUris.
 * It then offers them through a chooser for ACTION_SEND_MULTIPLE under shareRequestCode. Success
 * and failure both finish the action mode, which clears the selection.
 */
package com.elrolix.vault.accounts;

import android.content.Context;
import android.content.Intent;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.core.FileItem;

import java.util.ArrayList;

class ShareFilesTask extends ProgressTask {

	final FavFilesFragment fragment;
	
	public ShareFilesTask(FavFilesFragment parent, Context context) {
		super(context, 3, 0, true);
		fragment=parent;
	}

	@Override
	protected ResultCode runTask() {
		try {
			// A fresh list for each share means onActivityResult deletes only this round's copies.
			fragment.shareUris=new ArrayList();
			int totalImages = fragment.files.size();

			for (int i = 0; i < totalImages; i++) {
				if (((FileItem) fragment.files.get(i)).isSelected()) {

					fragment.shareUris.add(VaultManager.getInstance().exportToCache(
							fragment.getSherlockActivity(), ((FileItem) fragment.files.get(i))
									.getPath()));
				}

			}
			
			return ResultCode.SUCCESS;
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			return ResultCode.ERROR;
		}
	}
	

	@Override
	protected void onSuccess() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// The wildcard type lets share targets accept any mix of file kinds.
		sharingIntent.setType("*/*");
		sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
				fragment.shareUris);
		fragment.startActivityForResult(Intent.createChooser(sharingIntent, "Share Files"), FavFilesFragment.shareRequestCode);
		
		if (fragment.actionMode != null)
			fragment.actionMode.finish();
	}

	@Override
	protected void onFailure() {
		// On an export error no chooser opens, but selection mode still ends.
		if (fragment.actionMode != null)
			fragment.actionMode.finish();
	}
	

		
}
