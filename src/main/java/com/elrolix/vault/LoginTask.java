/*
 * In the background, stores the entered PIN through updatePin for the session uid, or for the fake
 * uid in fakePinMode. On success it resets the login-try count, marks the user logged in and
 * finishes MainActivity. It then opens the settings screen if fromSettings is set, otherwise the
 * favorite screen if hasFavorite is set, otherwise the logged-in frame.
 */
package com.elrolix.vault;

import android.content.Context;
import android.content.Intent;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

class LoginTask extends ProgressTask {

	private final MainActivity activity;

	public LoginTask(MainActivity mainActivity, Context ctx) {
		super(ctx, 1, 0, false);
		activity = mainActivity;
	}
	
	@Override
	protected ResultCode runTask() {
		ResultCode result = ResultCode.SUCCESS;
		String path = null;
		try {
			path = Session.getInstance().getUid();
			// In fakePinMode the PIN is stored for the fake uid rather than the session's uid.
			if (activity.fakePinMode) {
				path = Session.getInstance().getFakeUid();
			}
			result = activity.vaultManager.updatePin(path, activity.pin);
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());;
			// Any exception becomes ERROR, so the progress task reports a failure instead of
			// crashing.
			result = ResultCode.ERROR;
		}
		return result;
	}
	
	@Override
	protected void onSuccess() {
		try {
			activity.vaultManager.setIntPreference(activity.getApplicationContext(), Constants.LOGIN_TRIES, 0);
			activity.vaultManager.setLoggedIn(true);

			// Finishing before starting the next screen removes the login screen from the back
			// stack.
			activity.finish();
			if (!activity.fromSettings) {

				if (activity.hasFavorite) {
					Intent intent = new Intent(activity, FavoriteScreenActivity.class);

					activity.startActivity(intent);
				} else {

					Intent intent = new Intent(activity, LoggedInFrameActivity.class);
					intent.putExtra(Constants.CURRENT_FRAGMENT, 0);
					activity.startActivity(intent);
				}

			} else {
				Intent intent = new Intent(activity, SettingsScreenActivity.class);
				activity.startActivity(intent);

			}
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
		} catch (Exception e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());;
			// A failure while saving preferences or navigating shows the error dialog instead.
			showErrorDialog();
		}
	}
	
	@Override
	protected void onFailure() {		
	}

}
