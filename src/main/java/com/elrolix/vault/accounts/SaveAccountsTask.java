package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

/**
 * Deletes the given accounts, then reloads the owner's current category.
 */
class SaveAccountsTask extends ProgressTask {

	final AccountListFragment owner;
	
	ArrayList accountIds;
	
	public SaveAccountsTask(AccountListFragment accountListFragment,
			Context context, ArrayList accountIds) {
		super(context, 1, 0, false);
		this.owner = accountListFragment;
		this.accountIds = accountIds;
	}

	@Override
	protected ResultCode runTask() {
		ResultCode result = null;
		try {
			owner.vaultManager.deleteAccounts(accountIds);
			// The reload result becomes the task result, so a failed reload reports failure even
			// after a good delete.
			result = owner.vaultManager.loadAccounts(owner.category.getId());
			 
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			// Any exception from deleting or loading becomes ResultCode.ERROR.
			return ResultCode.ERROR;
		}
		
		return result;
	}

	@Override
	protected void onSuccess() {
		
		owner.reloadAccounts();

	}

	@Override
	protected void onFailure() {
		// actionMode is null when no selection is active.
		if(owner.actionMode != null) {
		    owner.actionMode.finish();
		}
	}

}
