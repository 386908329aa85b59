/*
 * Loads the accounts of the owner fragment's current category through VaultManager and, on
 * success, asks the fragment to reload its list.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class FetchAccountsTask extends ProgressTask {

	final AccountListFragment owner;
	
	public FetchAccountsTask(AccountListFragment accountListFragment,
			Context context) {
		super(context, 3, 0, false);
		this.owner = accountListFragment;
	}

	@Override
	protected ResultCode runTask() {
		ResultCode result = null;
		try {
			// Any exception while loading is logged and turned into ResultCode.ERROR; otherwise
			// the code returned by loadAccounts is passed back.
			result = owner.vaultManager.loadAccounts(owner.category.getId());
			
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			return ResultCode.ERROR;
		}
		
		return result;
	}

	@Override
	protected void onSuccess() {
		try {
			// If rebuilding the list throws, the task's error dialog is shown and the exception
			// goes no further.
			owner.reloadAccounts();
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED GetAccountsTask" + e.getMessage());
			showErrorDialog();
		}

	}

	@Override
	protected void onFailure() {
	}

}
