/*
 * Tap handler that toggles ImageViewActivity's action bar, hiding it when shown and showing it
 * when hidden.
 */
package com.elrolix.vault;

import android.view.View;

class ImageViewToggleClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	ImageViewToggleClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getSupportActionBar().isShowing()) {
			activity.getSupportActionBar().hide();
		} else {
			activity.getSupportActionBar().show();
		}
	}
};
