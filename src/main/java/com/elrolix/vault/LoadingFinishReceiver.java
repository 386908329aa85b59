/*
 * On its broadcast, unregisters the receiver held in activity.finishedReceiver, clears that field
 * and finishes LoadingActivity, in that order.
 */
package com.elrolix.vault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoadingFinishReceiver extends BroadcastReceiver {
		final LoadingActivity activity;

		LoadingFinishReceiver(LoadingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.unregisterReceiver(activity.finishedReceiver);
			activity.finishedReceiver = null;
			activity.finish();
		}
	};
