/*
 * Calls LoadingActivity.advanceProgress once for each broadcast received, ignoring the intent's
 * contents.
 */
package com.elrolix.vault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoadingQueryReceiver extends BroadcastReceiver {
		final LoadingActivity activity;

		LoadingQueryReceiver(LoadingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.advanceProgress();
		}
	};
