/*
 * In the background, registers the PIN typed in pinField and then initialises the cipher key. On
 * success it clears the new-user flag and saves the email placeholder and the session uid as the
 * user ID. It then moves on to SecurityQuestionsActivity, which opens without a SCREEN_TYPE extra.
 */
package com.elrolix.vault;

import android.content.Context;
import android.content.Intent;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

class SignUpTask extends ProgressTask {

	private final MainActivity activity;

	public SignUpTask(MainActivity mainActivity, Context ctx) {
		super(ctx, 3, 0, false);
		activity = mainActivity; 
	}

	@Override
	protected ResultCode runTask() {
		ResultCode result = ResultCode.SUCCESS;
		try {
			result = activity.vaultManager.registerPin(activity.pinField.getText().toString(), "");
			// This runs after registerPin; if it throws, the result becomes ERROR even when
			// registration succeeded.
			activity.vaultManager.getCipher().initKey(activity);
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());;
			result = ResultCode.ERROR;
		}
		return result;
	}

	@Override
	protected void onSuccess() {
		try {
			// The session's uid becomes the stored user ID, and the new-user flag is cleared before
			// navigating away.
			activity.vaultManager.setBooleanPreference(activity.getApplicationContext(), Constants.IS_NEW_USER, false);
			// A fixed "noemail" value fills the EMAIL preference; no address is read here.
			activity.vaultManager.setStringPreference(activity.getApplicationContext(), Constants.EMAIL, "noemail");
			activity.vaultManager.setStringPreference(activity.getApplicationContext(), Constants.USER_ID, Session.getInstance().getUid());
			VaultManager.log("User ID : " + Session.getInstance().getUid());
			// Finishing first keeps the PIN screen off the back stack.
			activity.finish();
			Intent intent = new Intent(activity, SecurityQuestionsActivity.class);

			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());;
			// Any failure while saving preferences or navigating shows the error dialog instead of
			// moving on.
			showErrorDialog();
		}
	}

	@Override
	protected void onFailure() {
	}

}
