package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the Amazon in-app store. It reaches no store: every purchase is answered as not made.
public final class PurchasingManager {

	private static PurchasingObserver observer;

	private PurchasingManager() {
	}

	/**
	 * Keeps the observer that later answers go to, in place of any earlier one.
	 */
	public static void registerObserver(PurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	/**
	 * Asks for the user id; the stand-in answers nothing.
	 */
	public static void initiateGetUserIdRequest() {
	}

	/**
	 * Posts "not successful" for sku to the observer registered now, on the main looper.
	 * With no observer registered nothing is posted.
	 */
	public static void initiatePurchaseRequest(final String sku) {
		// Amazon's version returns a request id string; this one returns void.
		final PurchasingObserver target = observer;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onPurchaseResponse(sku, false);
			}
		});
	}
}
