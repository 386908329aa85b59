/*
 * Opens SettingsScreenActivity for a result under request code 102, then sets the slide-in
 * animations, which overridePendingTransition applies to the transition just started.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
	final LoggedInFrameActivity activity;

	OpenSettingsClickListener(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingsScreenActivity.class);
		activity.startActivityForResult(intent, 102);
		activity.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_in_right);
	}
}
