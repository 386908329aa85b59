package com.elrolix.vault.accounts;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

/**
 * Deletes the chosen categories with their accounts, then reloads the category list for the
 * session's uid.
 */
class BatchAccountsTask extends ProgressTask {

	final AccountsFragment owner;
	ArrayList categoryIds;

	public BatchAccountsTask(AccountsFragment owner, Context context,
			ArrayList categoryIds) {
		super(context, 1, 0, false);
		this.owner = owner;
		this.categoryIds = categoryIds;
	}

	@Override
	protected ResultCode runTask() {
		ResultCode rc = null;
		try {

			// The categories are deleted before the reload so that the reloaded list leaves them out.
			owner.vault.deleteCategories(categoryIds);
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
		owner.loadTypes();
	}

	@Override
	protected void onFailure() {
		if (owner.actionMode != null) {
			owner.actionMode.finish();
		}
	}

}
