package com.elrolix.vault;

import com.google.ads.d_2;
import com.elrolix.vault.core.BackgroundTask;

/**
 * Creates the d_2 instance in doInBackground and hands it to the activity's adView in
 * onPostExecute.
 */
class AdLoadTask extends BackgroundTask<Void, Void, Void> {
    private final LoggedInFrameActivity activity;

    private d_2 ad;

    AdLoadTask(LoggedInFrameActivity loggedInFrameActivity){
		activity = loggedInFrameActivity;
	}

     @Override
     protected Void doInBackground(Void... params) {
         ad = new d_2();

         return null;
     }

     @Override
     protected void onPostExecute(Void result) {
         activity.adView.a(ad);

         super.onPostExecute(result);
     }
}
