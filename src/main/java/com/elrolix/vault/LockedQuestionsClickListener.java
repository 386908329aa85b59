/*
 * OK handler for the locked dialog when security questions can be checked. It dismisses the dialog
 * and finishes the task's MainActivity. It then opens SecurityQuestionsActivity in its
 * security-check variant with a slide transition.
 */
package com.elrolix.vault;

import android.content.DialogInterface;
import android.content.Intent;

class LockedQuestionsClickListener implements DialogInterface.OnClickListener {

	final AccountLockCheckTask lockTask;
	
	LockedQuestionsClickListener(AccountLockCheckTask task) {
		lockTask = task;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		
		lockTask.activity.finish();
		Intent intent = new Intent(lockTask.activity, SecurityQuestionsActivity.class);
		// SCREEN_SECURITY_CHECK selects this screen variant; sign-up opens the same activity
		// without the extra.
		intent.putExtra("SCREEN_TYPE", SecurityQuestionsActivity.SCREEN_SECURITY_CHECK);
		lockTask.activity.startActivity(intent);
		lockTask.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);	
		
	}
	
}
