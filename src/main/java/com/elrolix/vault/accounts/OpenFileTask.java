/*
 * Exports one vault file to a cache copy, stores its uri in the fragment's pendingUri, and opens
 * it in a viewer with the given MIME type, asking for a result under viewRequestCode.
 */
package com.elrolix.vault.accounts;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elrolix.vault.R;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class OpenFileTask extends ProgressTask {

	private String mimeType;
	private String filePath;
	final FavFilesFragment fragment;
	public OpenFileTask(FavFilesFragment parent, Context context, String path, String mimeType) {
		super(context, 3, 0, true);
		filePath=path;
		this.mimeType=mimeType;
		fragment=parent;
	}

	@Override
	protected ResultCode runTask() {
		try {

			 // Storing the uri on the fragment rather than the task lets onActivityResult delete
			 // the copy after the viewer returns.
			 fragment.pendingUri = fragment.vaultManager.exportToCache(fragment.getSherlockActivity(), filePath);
			
			return ResultCode.SUCCESS;
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			return ResultCode.ERROR;
		}
	}

	@Override
	protected void onSuccess() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fragment.pendingUri, mimeType);
		fragment.startActivityForResult(intent, FavFilesFragment.viewRequestCode);
		
	}

	@Override
	protected void onFailure() {
		Toast.makeText(
				fragment.getSherlockActivity(),
				R.string.general_error,
				Toast.LENGTH_LONG).show();
	}

}
