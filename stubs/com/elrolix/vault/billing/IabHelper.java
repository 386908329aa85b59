package com.elrolix.vault.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the Play billing helper. It reaches no store and checks no key: setup and the
// inventory query succeed (the inventory holds only what a test put in BillingInventory.OWNED),
// and every purchase fails. Each answer is posted on the main looper, never given synchronously.
public class IabHelper {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String publicKey) {
	}

	/**
	 * Posts onSetupFinished(success).
	 */
	public void startSetup(final BillingSetupListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupFinished(new BillingResult(true, "setup done"));
			}
		});
	}

	/**
	 * Posts onQueryFinished(success, inventory).
	 */
	public void queryInventoryAsync(final BillingQueryListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryFinished(new BillingResult(true, "inventory loaded"),
						new BillingInventory());
			}
		});
	}

	/**
	 * Posts onPurchaseFinished(failure, null): nothing is bought.
	 */
	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final PurchaseFinishedListener listener, String payload) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(new BillingResult(false, "no store to buy " + sku
						+ " from"), null);
			}
		});
	}

	/**
	 * No result belongs to the stand-in.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Drops the answers this helper has posted but not yet delivered.
	 */
	public void dispose() {
		handler.removeCallbacksAndMessages(null);
	}
}
