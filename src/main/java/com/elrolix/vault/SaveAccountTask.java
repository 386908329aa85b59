package com.elrolix.vault;

import android.content.Context;
import android.content.Intent;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

final class SaveAccountTask extends ProgressTask {

	public SaveAccountTask(AccountDetailActivity accountDetailActivity,
			Context context) {
		super(context, 1, 0, false);
		activity = accountDetailActivity;
	}

	@Override
	protected ResultCode runTask() {
		ResultCode result;
		try {
			// Modes other than 2 save a new account under the session's uid and return that
			// result directly.
			if (activity.mode != 2) {
				result = activity.dataManager.addAccount(Session
						.getInstance().getUid(), activity.account);
				return result;
			}
			// The edit path updates the account row, then replaces its fields by getId(). A failure
			// at any step yields ERROR.
			if (activity.dataManager.updateAccount(activity.account) == ResultCode.SUCCESS) {
				result = activity.dataManager
						.deleteAccountDetails(activity.account.getId()) != ResultCode.SUCCESS ? ResultCode.ERROR
						: activity.dataManager.insertAccountDetails(activity.account);
			} else {
				result = ResultCode.ERROR;
			}
		} catch (Exception exception) {
			VaultManager.log("ERROR OCCURED 1" + exception.getMessage());
			result = ResultCode.ERROR;
		}
		return result;
	}

	@Override
	protected void onSuccess() {
		Intent intent = new Intent();
		// Code 111 is the same success result DeleteAccountTask sets.
		activity.setResult(111, intent);
		activity.finish();
	}

	@Override
	protected void onFailure() {
	}

	final AccountDetailActivity activity;
}
