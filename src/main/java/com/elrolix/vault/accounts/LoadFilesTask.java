/*
 * Task that fetches the favorite file list into the fragment's files field, then fills the grid
 * and hides the progress indicator.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class LoadFilesTask extends ProgressTask {

	final FavFilesFragment fragment ;
	
	public LoadFilesTask(FavFilesFragment parent, Context context) {
		super(context, 4, 0, false);
		fragment=parent;
		
	}

	@Override
	protected ResultCode runTask() {
		// Any exception is logged and becomes an ERROR result, and files is left unchanged because
		// the assignment never happens.
		try {
			fragment.files = fragment.vaultManager.listFavoriteFiles();
			return ResultCode.SUCCESS;
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			return ResultCode.ERROR;
		}
	}

	@Override
	protected void onSuccess() {
		// A failure while binding the grid is logged and reported through showErrorDialog.
		try {
			
			
			fragment.populateGrid();
			fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED GetAccountsTask" + e.getMessage());
			showErrorDialog();
		}
	}

	@Override
	protected void onFailure() {
		fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}

}
