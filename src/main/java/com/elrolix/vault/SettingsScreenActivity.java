/*
 * Attaches handlers to the settings rows and keeps the four purchase rows from static VaultManager
 * flags, each either enabled or disabled with a purchased title. VaultManager.hidden selects the
 * billing path: when false an IabHelper is built and its setup started with
 * SettingsBillingListener, and when true PurchasingManager is used and setupPreferenceListeners
 * runs at once. A purchase stores purchaseCode and a fresh pendingPayload. handlePurchaseResult
 * maps the code to a product id, calls the matching grant method (which sets flags and sends an
 * analytics transaction), and refreshes the rows. Lifecycle methods follow the app auto-logout
 * timer and a timeout broadcast.
 */
package com.elrolix.vault;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.elrolix.vault.amazon.purchasing.AmazonPurchaseObserver;
import com.elrolix.vault.billing.IabHelper;
import com.elrolix.vault.billing.PurchaseFinishedListener;
import com.elrolix.vault.core.VaultManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;

import java.security.SecureRandom;

public class SettingsScreenActivity extends SherlockPreferenceActivity {
	/**
	 * Purchase rows whose enabled state and title follow the VaultManager flags. All four are
	 * assigned only in setupPreferenceListeners, so refreshPreferenceStates must not run before
	 * it.
	 */
	Preference removeAdsPref;
	Preference fileSizeLimitPref;
	Preference shareLimitPref;
	Preference featureBundlePref;

	Tracker tracker;
	IabHelper iabHelper;

	/**
	 * Regenerated by each purchase method through generatePayload, and reused by every grant
	 * method as the analytics transaction id.
	 */
	String pendingPayload = "";
	
	/**
	 * getProductIdForCode maps 1001 to 1004 to product ids, and anything else, this starting 0
	 * included, to an empty id. Set by the purchase methods or by the purchase_code intent extra.
	 */
	int purchaseCode = 0;

	PurchaseFinishedListener purchaseListener = new PurchaseResponseListener(this);

	private SharedPreferences prefs;
	private String pendingProductId;

	SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener;

	private ReturnToMainReceiver timeoutReceiver;

	/**
	 * Attaches handlers to the fixed rows and sets each purchase row from its flag: remove ads is
	 * offered while showHints is true, file size while autoPlay is false, and share limit while
	 * offline is false. An offered row gets a click handler; any other row is disabled with a
	 * purchased title and no handler.
	 */
	final void setupPreferenceListeners() {
		// Custom change PIN operation
		findPreference("pref_key_change_pin")
				.setOnPreferenceClickListener(new ChangePinClickListener(this));

		// Custom change fake PIN operation
		findPreference("pref_key_change_fake_pin")
				.setOnPreferenceClickListener(
						new CreateFakePinClickListener(this));

		// Custom update security questions operation
		findPreference("pref_key_security_questions")
				.setOnPreferenceClickListener(
						new UpdateQuestionsClickListener(this));

		// Custom reset data operation
		findPreference("pref_key_reset_data").setOnPreferenceClickListener(
				new SettingsItemClickListener(this));

		findPreference("pref_key_rate_app").setOnPreferenceClickListener(
				new OpenUrlClickListener(this));

		findPreference("pref_key_tell_friends").setOnPreferenceClickListener(
				new ShareAppClickListener(this));

		// purchase remove ads
		removeAdsPref = findPreference("pref_key_remove_ads");

		if (VaultManager.showHints) {
			removeAdsPref.setEnabled(true);
			removeAdsPref
					.setOnPreferenceClickListener(new RemoveAdsClickListener(this));
		} else {
			removeAdsPref.setEnabled(false);
			removeAdsPref.setTitle(R.string.remove_ads_purchased_text);
		}

		// purchase file size limit
		fileSizeLimitPref = findPreference("pref_key_file_size_limit");

		if (!VaultManager.autoPlay) {
			fileSizeLimitPref.setEnabled(true);
			fileSizeLimitPref
					.setOnPreferenceClickListener(new SizeLimitClickListener(this));
		} else {
			fileSizeLimitPref.setEnabled(false);
			fileSizeLimitPref.setTitle(R.string.increase_file_size_limit_purchased_text);
		}

		// purchase share file limit
		shareLimitPref = findPreference("pref_key_share_limit");

		if (!VaultManager.offline) {
			shareLimitPref.setEnabled(true);
			shareLimitPref
					.setOnPreferenceClickListener(new ShareLimitClickListener(this));
		} else {
			shareLimitPref.setEnabled(false);
			shareLimitPref.setTitle(R.string.share_files_limit_purchased_text);
		}

		// purchase feature bundle
		featureBundlePref = findPreference("pref_key_feature_bundle");

		// The bundle row is closed only when all three flags are in their purchased state; if any
		// one is not, it stays offered. Example: offline and autoPlay true with showHints still
		// true leaves it enabled.
		if ((VaultManager.offline && VaultManager.autoPlay && !VaultManager.showHints)) {
			featureBundlePref.setEnabled(false);
			featureBundlePref.setTitle(R.string.feature_bundle_purchased_text);
		} else {
			featureBundlePref.setEnabled(true);
			featureBundlePref
					.setOnPreferenceClickListener(new FeatureBundleClickListener(this));
		}
	}

	/**
	 * purchaseCode 1002 lets getProductIdForCode, used by handlePurchaseResult, map the result
	 * back to product_file_size_limit. The same number is the request code that onActivityResult
	 * passes to iabHelper.
	 */
	final void purchaseFileSizeLimit() {
		purchaseCode = 1002;
		// Send analytic event
		tracker.sendEvent("Actions", "file_size_limit_clicked",
				"Increase File Size Limit Clicked", 0L);
		pendingPayload = generatePayload();
		// hidden false runs the IabHelper flow with the new payload; hidden true asks
		// PurchasingManager for the same product id without it.
		if(!VaultManager.hidden) {
			iabHelper.launchPurchaseFlow(this, "product_file_size_limit",
					1002, purchaseListener, pendingPayload);
		} else {
			PurchasingManager.initiatePurchaseRequest("product_file_size_limit");
		}
	}

	final void purchaseShareLimit() {
		purchaseCode = 1003;
		// Send analytic event
		tracker.sendEvent("Actions", "share_limit_purchase_clicked",
				"Remove Share Limit Clicked", 0L);
		pendingPayload = generatePayload();
		if(!VaultManager.hidden) {
			iabHelper.launchPurchaseFlow(this, "product_share_limit",
					1003, purchaseListener, pendingPayload);
		} else {
			PurchasingManager.initiatePurchaseRequest("product_share_limit");
		}
	}

	/**
	 * Builds 64 lowercase letters from a new SecureRandom: nextInt(26) gives 0 to 25, and adding
	 * 97, the code of 'a', gives 'a' to 'z', so 0 becomes 'a' and 25 becomes 'z'.
	 */
	final String generatePayload() {
		StringBuffer builder = new StringBuffer();
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 64; i++) {
			char c = (char) (random.nextInt(26) + 97);
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * Sets all four purchase rows from the current flags and writes the title in both branches, so
	 * a row can move either way between offered and purchased. handlePurchaseResult calls it after
	 * every result, successful or not.
	 */
	final void refreshPreferenceStates() {
		if (VaultManager.showHints) {
			removeAdsPref.setEnabled(true);
			removeAdsPref.setTitle(R.string.remove_ads_text);
		} else {
			removeAdsPref.setEnabled(false);
			removeAdsPref.setTitle(R.string.remove_ads_purchased_text);
		}

		if (VaultManager.autoPlay) {
			fileSizeLimitPref.setEnabled(false);
			fileSizeLimitPref.setTitle(R.string.increase_file_size_limit_purchased_text);
		} else {
			fileSizeLimitPref.setEnabled(true);
			fileSizeLimitPref.setTitle(R.string.increase_file_size_limit_text);
		}

		if (VaultManager.offline) {
			shareLimitPref.setEnabled(false);
			shareLimitPref.setTitle(R.string.share_files_limit_purchased_text);
		} else {
			shareLimitPref.setEnabled(true);
			shareLimitPref.setTitle(R.string.remove_share_file_limit_text);
		}

		if ((VaultManager.offline && VaultManager.autoPlay && !VaultManager.showHints)) {
			featureBundlePref.setEnabled(false);
			featureBundlePref.setTitle(R.string.feature_bundle_purchased_text);
		} else {
			featureBundlePref.setEnabled(true);
			featureBundlePref.setTitle(R.string.feature_bundle_text);
		}
	}

	/**
	 * Clears the task so Back cannot return to settings. SCREEN_LOGIN is the same screen
	 * SplashActivity opens for returning users.
	 */
	private void returnToMainScreen() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Formats the stored auto-logout seconds: under 60 in seconds (30 gives '30 Seconds'), exactly
	 * 60 as '1 Minute', and above 60 as whole minutes by integer division (300 gives '5 Minutes').
	 * An empty or missing value leaves the summary as it is.
	 */
	final void updateAutoLogoutSummary() {
		Preference customPref = findPreference("pref_key_auto_logout");
		if (!prefs.getString("pref_key_auto_logout", "").equalsIgnoreCase("")) {
			int logoutTime = Integer.parseInt(prefs.getString(
					"pref_key_auto_logout", "60"));
			String summary = "";
			if (logoutTime < 60) {
				summary = logoutTime + " Seconds";
			} else if (logoutTime == 60) {
				summary = "1 Minute";
			} else {
				summary = (logoutTime / 60) + " Minutes";
			}
			customPref.setSummary(summary);
		}
	}

	/**
	 * Shows the stored limit as a count, so '5' becomes '5 Attempts'; an empty or missing value
	 * leaves the summary unchanged.
	 */
	final void updateFailedAttemptsSummary() {
		Preference customPref = findPreference("pref_key_failed_attempts_limit");
		if (!prefs.getString("pref_key_failed_attempts_limit", "")
				.equalsIgnoreCase("")) {
			int numAttemps = Integer.parseInt(prefs.getString(
					"pref_key_failed_attempts_limit", "3"));
			String summary = numAttemps + " Attempts";
			customPref.setSummary(summary);
		}
	}

	/**
	 * The dialog is not cancelable, so Back or an outside tap does not close it. It ends only
	 * through Yes, handled by ClearDataConfirmListener, or Cancel, handled by
	 * DismissDialogListener2.
	 */
	final void showResetDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.reset_data_text);
		builder.setMessage(R.string.reset_data_prompt_text).setCancelable(false)
				.setPositiveButton(R.string.yes_text, new ClearDataConfirmListener(this))
				.setNegativeButton(R.string.cancel_text, new DismissDialogListener2(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sets the values of all three single products at once, as SplashActivity.loadPurchaseState
	 * does for a stored bundle. It then sends a 1990000-micro (1.99 unit) transaction with
	 * pendingPayload as its id.
	 */
	final void grantFeatureBundle() {
		VaultManager.showHints = false;
		VaultManager.autoPlay = true;
		VaultManager.typeFilter = 4096;
		VaultManager.offline = true;
		VaultManager.sortMode = 99999;

		Transaction receipt = new Transaction.Builder(pendingPayload, 1990000L)
				.setAffiliation("In-App Store").setTotalTaxInMicros(0L).setShippingCostInMicros(0L).build();
		receipt.addItem(new Transaction.Item.Builder("product_feature_bundle",
				getString(R.string.feature_bundle_text), 1990000L, 1L)
				.setProductCategory(getString(R.string.unlock_text)).build());
		tracker.sendTransaction(receipt);
	}

	/**
	 * Sets offline and sortMode as loadPurchaseState does for a stored product_share_limit, then
	 * logs and sends a 990000-micro (0.99 unit) transaction with one item.
	 */
	final void grantShareLimit() {
		VaultManager.offline = true;
		VaultManager.sortMode = 99999;
		VaultManager.log("Successfully finished purchase SHARE LIMIT");

		Transaction receipt = new Transaction.Builder(pendingPayload, 990000L)
				.setAffiliation("In-App Store").setTotalTaxInMicros(0L).setShippingCostInMicros(0L).build();
		receipt.addItem(new Transaction.Item.Builder("product_share_limit",
				getString(R.string.remove_share_file_limit_text), 990000L, 1L)
				.setProductCategory(getString(R.string.unlock_text)).build());
		tracker.sendTransaction(receipt);
	}

	/**
	 * Sets autoPlay and typeFilter as loadPurchaseState does for a stored product_file_size_limit,
	 * then logs and sends a 0.99 unit transaction.
	 */
	final void grantFileSizeLimit() {
		VaultManager.autoPlay = true;
		VaultManager.typeFilter = 4096;
		VaultManager.log("Successfully finished purchase FILE SIZE LIMIT");

		Transaction receipt = new Transaction.Builder(pendingPayload, 990000L)
				.setAffiliation("In-App Store").setTotalTaxInMicros(0L).setShippingCostInMicros(0L).build();
		receipt.addItem(new Transaction.Item.Builder("product_file_size_limit",
				getString(R.string.increase_file_size_limit_text), 990000L, 1L)
				.setProductCategory(getString(R.string.unlock_text)).build());
		tracker.sendTransaction(receipt);
	}

	/**
	 * Clears showHints, the inverse of the stored product_remove_ads flag in loadPurchaseState,
	 * then logs and sends a 0.99 unit transaction.
	 */
	final void grantRemoveAds() {
		VaultManager.showHints = false;
		VaultManager.log("Successfully finished purchase REMOVE ADS");

		Transaction receipt = new Transaction.Builder(pendingPayload, 990000L)
				.setAffiliation("In-App Store").setTotalTaxInMicros(0L).setShippingCostInMicros(0L).build();
		receipt.addItem(new Transaction.Item.Builder("product_remove_ads",
				getString(R.string.remove_ads_text), 990000L, 1L)
				.setProductCategory(getString(R.string.unlock_text)).build());
		tracker.sendTransaction(receipt);
	}


	public String getPendingProductId() {
		return pendingProductId;
	}

	public void setPendingProductId(String pendingProductId) {
		this.pendingProductId = pendingProductId;
	}

	/**
	 * On success, the id from getProductIdForCode picks the grant method; an unknown purchaseCode
	 * gives an empty id that matches no branch, so nothing is granted. The rows are refreshed in
	 * every case. Example: code 1003 with success calls grantShareLimit, offline becomes true, and
	 * the share row turns disabled and purchased.
	 */
	public void handlePurchaseResult(boolean isPurchaseSuccessful) {
		if (isPurchaseSuccessful) {
			if (getProductIdForCode().equals("product_remove_ads")) {
				grantRemoveAds();
			} else if (getProductIdForCode().equals(
					"product_file_size_limit")) {
				grantFileSizeLimit();
			} else if (getProductIdForCode().equals(
					"product_share_limit")) {
				grantShareLimit();
			} else if (getProductIdForCode().equals(
					"product_feature_bundle")) {
				grantFeatureBundle();
			}
		}
		refreshPreferenceStates();
	}

	public String getProductIdForCode() {
		String productId = "";
		switch (purchaseCode) {
		case 1001:
			productId = "product_remove_ads";
			break;
		case 1002:
			productId = "product_file_size_limit";
			break;
		case 1003:
			productId = "product_share_limit";
			break;
		case 1004:
			productId = "product_feature_bundle";
			break;
		}
		return productId;
	}

	/**
	 * iabHelper gets first look at each result so that a flow launched with request code 1002 or
	 * 1003 can finish; anything it does not claim goes to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		VaultManager.log("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Pass on the activity result to the helper for handling
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			VaultManager.log("onActivityResult handled by IABUtil.");
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_settings);

		EasyTracker.getInstance().activityStart(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		if(!VaultManager.hidden) {
			String publicKey = VaultManager.getInstance().getPublicKey();

			iabHelper = new IabHelper(this, publicKey);
		}

		if (getIntent().getExtras() != null) {
			purchaseCode = getIntent().getExtras().getInt("purchase_code");
		}

		updateAutoLogoutSummary();
		updateFailedAttemptsSummary();

		prefsChangeListener = new PreferenceChangeListener(this);

		// Registers the change listener
		prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.settings_text);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Get a reference to the service
		tracker = EasyTracker.getTracker();
		
		// On the IabHelper path setupPreferenceListeners is not called here; with
		// PurchasingManager it runs now. tracker is already set, as the purchase methods need it.
		if(!VaultManager.hidden) {
			iabHelper.startSetup(new SettingsBillingListener(this));
		} else {
			setupPreferenceListeners();
		}

		// Registered here and again in onResume after a pause. onPause unregisters it and clears the
		// field, and the null checks prevent a second register or unregister.
		IntentFilter intFilter = new IntentFilter("com.elrolix.vault.timeout");
		timeoutReceiver = new ReturnToMainReceiver(this);
		registerReceiver(timeoutReceiver, intFilter);

		// Check if user is still logged in (not timed out yet)
		if (VaultManager.getInstance().isLoggedIn()) {
			// Reset the auto LOCKOUT TIMER if the activity was created and the
			// user still logged in
			((MyApplicationClass) getApplication()).resetTimer();
		} else {
			// When isLoggedIn is false, settings is left for the main screen and this activity
			// finishes.
			returnToMainScreen();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
		// Still registered when onCreate finished the screen, which skips onPause.
		if (timeoutReceiver != null) {
			unregisterReceiver(timeoutReceiver);
		}

		// Dispose API Helper
		if (iabHelper != null) {
			iabHelper.dispose();
		}
		iabHelper = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Leaving the screen stops the change listener, the auto-logout timer and the timeout
		// receiver. onResume re-registers the listener and receiver.
		super.onPause();
		prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
		((MyApplicationClass) getApplication()).cancelTimer();
		if (timeoutReceiver != null) {
			unregisterReceiver(timeoutReceiver);
			timeoutReceiver = null;
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
		if (timeoutReceiver == null) {
			timeoutReceiver = new ReturnToMainReceiver(this);
			registerReceiver(timeoutReceiver, new IntentFilter("com.elrolix.vault.timeout"));
		}
		
		// With PurchasingManager, a user id request is made on every resume. onStart runs before
		// onResume, so its observer is already registered.
		if (VaultManager.hidden) {
			PurchasingManager.initiateGetUserIdRequest();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (VaultManager.hidden) {
			PurchasingManager.registerObserver(new AmazonPurchaseObserver(this));
		}
	}

	/**
	 * Every touch, key or trackball event on this screen resets the app auto-logout timer.
	 */
	@Override
	public void onUserInteraction() {
		((MyApplicationClass) getApplication()).resetTimer();
	}
}
