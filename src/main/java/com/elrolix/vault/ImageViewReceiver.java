/*
 * Broadcast receiver that sends ImageViewActivity back to its main screen for every intent it
 * receives, whatever the intent holds.
 */
package com.elrolix.vault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ImageViewReceiver extends BroadcastReceiver {
		final ImageViewActivity activity;

		ImageViewReceiver(ImageViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.openMainScreen();
		}
	};
