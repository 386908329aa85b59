/*
 * Starts the remove-ads purchase when its preference is clicked. The preference is disabled, an
 * analytics event is sent, and a fresh payload is stored on the activity for
 * PurchaseResponseListener to match. VaultManager.hidden then picks which of two billing back ends
 * receives the request.
 */
package com.elrolix.vault;

import android.preference.Preference;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.elrolix.vault.core.VaultManager;

class RemoveAdsClickListener implements Preference.OnPreferenceClickListener {

    final SettingsScreenActivity activity;

    RemoveAdsClickListener(SettingsScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.removeAdsPref.setEnabled( false );
        // The same value is passed below as the request code to launchPurchaseFlow.
        activity.purchaseCode = 1001;
        activity.tracker.sendEvent( "Actions", "remove_ads_clicked", "Remove Ads Clicked", Long.valueOf( 0L ) );
        activity.pendingPayload = activity.generatePayload();
        if ( !VaultManager.hidden ) {
            activity.iabHelper.launchPurchaseFlow( activity, "product_remove_ads", 1001, activity.purchaseListener, activity.pendingPayload );
        }
        else {
            // Otherwise the purchase goes through Amazon's in-app purchasing
            PurchasingManager.initiatePurchaseRequest( "product_remove_ads" );
        }
        // Returning false reports the click as not handled.
        return false;
    }

}
