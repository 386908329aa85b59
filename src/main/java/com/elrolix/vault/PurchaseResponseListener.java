/*
 * Handles the end of an in-app purchase flow started from SettingsScreenActivity and turns a
 * matching purchase into the grant for its product. A purchase counts only when its payload equals
 * the activity's pendingPayload, compared ignoring case, and its product id is one of four known
 * ids. A failed result or any mismatch shows the purchase error toast.
 */
package com.elrolix.vault;

import android.widget.Toast;

import com.elrolix.vault.billing.BillingResult;
import com.elrolix.vault.billing.Purchase;
import com.elrolix.vault.billing.PurchaseFinishedListener;
import com.elrolix.vault.core.VaultManager;

class PurchaseResponseListener implements PurchaseFinishedListener {

    final SettingsScreenActivity activity;

    PurchaseResponseListener(SettingsScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase productPurchase) {
        VaultManager.log( "ERROR " + result );
        if ( result.isFailure() ) {
            Toast.makeText( activity.getApplicationContext(), R.string.error_purchase_text, Toast.LENGTH_LONG ).show();
        }
        else if ( productPurchase.getPayload().equalsIgnoreCase( activity.pendingPayload ) && productPurchase.getProductId().equals( "product_remove_ads" ) ) {
            activity.grantRemoveAds();
        }
        else if ( productPurchase.getPayload().equalsIgnoreCase( activity.pendingPayload ) && productPurchase.getProductId().equals( "product_file_size_limit" ) ) {
            activity.grantFileSizeLimit();
        }
        else if ( productPurchase.getPayload().equalsIgnoreCase( activity.pendingPayload ) && productPurchase.getProductId().equals( "product_share_limit" ) ) {
            activity.grantShareLimit();
        }
        else if ( productPurchase.getPayload().equalsIgnoreCase( activity.pendingPayload ) && productPurchase.getProductId().equals( "product_feature_bundle" ) ) {
            activity.grantFeatureBundle();
        }
        else {
            Toast.makeText( activity.getApplicationContext(), R.string.error_purchase_text, Toast.LENGTH_LONG ).show();
        }
        // Runs after every branch, failures included, so the screen's preference states are
        // updated whatever the outcome.
        activity.refreshPreferenceStates();
    }

}
