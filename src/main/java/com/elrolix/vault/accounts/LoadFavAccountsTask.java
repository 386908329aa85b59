/*
 * Loads the favorite accounts through VaultManager for FavAccountsFragment, and on success stores
 * them in the fragment and builds its list. The fragment turns on the activity's progress spinner
 * before starting this task, and both onSuccess and onFailure turn it off.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

class LoadFavAccountsTask extends ProgressTask {

	final FavAccountsFragment owner;
	
	public LoadFavAccountsTask(FavAccountsFragment fragment,
			Context context) {
		super(context, 4, 0, false);
		this.owner = fragment;
	}

	@Override
	protected ResultCode runTask() {
		ResultCode result = null;
		try {
			// Exceptions here are logged and reported as ResultCode.ERROR.
			result = owner.vaultManager.loadFavoriteAccounts();
		}
		catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			return ResultCode.ERROR;
		}
		
		return result;
	}

	@Override
	protected void onSuccess() {
		try {
			// Order matters: the category list for the session's uid is loaded before
			// getFavoriteAccounts is read, and accounts must be set before setupList.
			owner.vaultManager.loadCategories(Session.getInstance().getUid());
			owner.accounts = owner.vaultManager.getFavoriteAccounts();
			
			owner.setupList();
			
			owner.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		} catch (Exception e) {
			// If any step above throws, the remaining steps are skipped and the error dialog is
			// shown.
			VaultManager.log("ERROR OCCURED GetAccountsTask" + e.getMessage());
			showErrorDialog();
		}

	}

	@Override
	protected void onFailure() {
		owner.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}

}
