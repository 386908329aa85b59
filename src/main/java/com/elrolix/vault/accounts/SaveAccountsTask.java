package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

/**
 * Saves the given accounts, then reloads the owner's current category.
 */
class SaveAccountsTask extends ProgressTask {

	final AccountListFragment owner;
	
	ArrayList accounts;
	
	public SaveAccountsTask(AccountListFragment accountListFragment,
			Context context, ArrayList accountsList) {
		super(context, 1, 0, false);
		this.owner = accountListFragment;
		this.accounts = accountsList;
	}

	@Override
	protected ResultCode runTask() {
		ResultCode result = null;
		try {
			owner.vaultManager.deleteAccounts(accounts);
			// The reload result becomes the task result, so a failed reload reports failure even
			// after a good save.
			result = owner.vaultManager.loadAccounts(owner.category.getId());
			 
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			// Any exception from saving or loading becomes ResultCode.ERROR.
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
