/*
 * runTask loads the categories for the session uid. Any exception is logged and turned into
 * ResultCode.ERROR. On success the owner rebuilds its types, and on failure nothing further
 * happens.
 */
package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

/**
 * Reloads the category list for the session's uid and rebuilds the owner's types.
 */
class RefreshAccountsTask extends ProgressTask {

	final AccountsFragment owner;

	public RefreshAccountsTask(AccountsFragment owner, Context context) {
		// The first ProgressTask argument depends on the owner's refreshRequested flag at
		// construction time.
		super(context, owner.refreshRequested ? 3 : 4, 0, false);
		this.owner = owner;
	}

	@Override
	protected ResultCode runTask() {
		ResultCode rc = null;
		try {
			rc = owner.vault.loadCategories(Session.getInstance()
					.getUid());
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			rc = ResultCode.ERROR;
		}

		return rc;
	}

	@Override
	protected void onSuccess() {

		// A failure while rebuilding is caught here, so it shows the task's error dialog instead
		// of leaving the success callback.
		try {
			owner.loadTypes();
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
			showErrorDialog();
		}

	}

	@Override
	protected void onFailure() {

	}

}
