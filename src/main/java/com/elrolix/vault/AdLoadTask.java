package com.elrolix.vault;

import com.google.ads.AdRequest;
import com.elrolix.vault.core.BackgroundTask;

/**
 * Creates the AdRequest instance in doInBackground and hands it to the activity's adView in
 * onPostExecute.
 */
class AdLoadTask extends BackgroundTask<Void, Void, Void> {
    private final LoggedInFrameActivity activity;

    private AdRequest adRequest;

    AdLoadTask(LoggedInFrameActivity loggedInFrameActivity){
		activity = loggedInFrameActivity;
	}

     @Override
     protected Void doInBackground(Void... params) {
         adRequest = new AdRequest();

         return null;
     }

     @Override
     protected void onPostExecute(Void result) {
         activity.adView.loadAd(adRequest);

         super.onPostExecute(result);
     }
}
