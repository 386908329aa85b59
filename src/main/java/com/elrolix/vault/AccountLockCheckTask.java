/*
 * Checks, off the UI thread, whether security questions can be verified for the stored user ID. It
 * then shows an account-locked dialog whose OK button either opens the security-question check or
 * closes the activity.
 */
package com.elrolix.vault;

import android.app.AlertDialog;
import android.content.Context;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class AccountLockCheckTask extends BackgroundTask<Void, Void, Void> {

	final MainActivity activity;

	AlertDialog.Builder dialogBuilder;

	/**
	 * Written in doInBackground and read in onPostExecute; it stays null if the check throws, and
	 * null takes the plain locked branch.
	 */
	ResultCode lockResult;

	public AccountLockCheckTask(MainActivity mainActivity, Context ctx) {
		activity = mainActivity; 
		dialogBuilder = new AlertDialog.Builder(mainActivity);
		dialogBuilder.setTitle(R.string.account_locked_text);
		// The dialog cannot be cancelled, so the user has to press OK, and the OK listener decides
		// where the app goes next.
		dialogBuilder.setCancelable(false);
	}


	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The default "0" is passed when no USER_ID preference has been stored.
			lockResult = activity.vaultManager.checkSecurityQuestions(activity
					.vaultManager.getStringPreference(activity
							.getApplicationContext(), Constants.USER_ID, "0"));
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());;
		}
		return null;
	}


	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			// Only SUCCESS offers the security-question route; any other code or null shows the
			// plain locked message.
			if (ResultCode.SUCCESS == lockResult) {
				dialogBuilder.setMessage(activity.getResources().getString(R.string.account_locked_questions));
				dialogBuilder.setPositiveButton(R.string.ok_caps_text, new LockedQuestionsClickListener(this));
			} else {
				dialogBuilder.setMessage(activity.getResources().getString(R.string.account_locked));
				dialogBuilder.setPositiveButton(R.string.ok_caps_text, new LockedDismissClickListener(this));
			}
			dialogBuilder.create().show();
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());;
		}
	}


}
