/*
 * Deletes the account shown by AccountDetailActivity through its dataManager inside a
 * ProgressTask. runTask yields the data manager's ResultCode, or ERROR if anything throws.
 * onSuccess then sets a result and closes the screen, while a failure leaves the screen open.
 */
package com.elrolix.vault;

import android.content.Context;
import android.content.Intent;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

final class DeleteAccountTask extends ProgressTask {

	public DeleteAccountTask(AccountDetailActivity accountDetailActivity,
			Context context) {
		super(context, 1, 0, false);
		activity = accountDetailActivity;
	}

	@Override
	protected ResultCode runTask() {
		ResultCode result;
		try {
			ArrayList ids = new ArrayList();
			// Deletes through a one-element id list holding account.getId(), the id the save
			// path re-fetches.
			ids.add(Integer.valueOf(activity.account.getId()));
			result = activity.dataManager.deleteAccounts(ids);
		} catch (Exception exception) {
			VaultManager.log("ERROR OCCURED " + exception.getMessage());
			result = ResultCode.ERROR;
		}
		return result;
	}

	@Override
	protected void onSuccess() {
		Intent intent = new Intent();
		// SaveAccountTask sets the same result code, 111, after a save, so the caller sees one
		// code for either change.
		activity.setResult(111, intent);
		activity.finish();
	}

	@Override
	protected void onFailure() {
	}

	final AccountDetailActivity activity;
}
