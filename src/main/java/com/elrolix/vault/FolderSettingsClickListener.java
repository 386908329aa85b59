/*
 * Opens SettingsScreenActivity for a result with request code 102 and plays the slide-in
 * animations. The folder screen stays open underneath.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.view.View;

final class FolderSettingsClickListener
		implements android.view.View.OnClickListener {

	FolderSettingsClickListener(FolderDataActivity folderDataActivity) {
		activity = folderDataActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SettingsScreenActivity.class);
		activity.startActivityForResult(intent, 102);
		// overridePendingTransition must follow the start call to apply to this transition.
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
	}

	final FolderDataActivity activity;
}
