/*
 * Initialises VaultManager, saves images shared into the app by ACTION_SEND or
 * ACTION_SEND_MULTIPLE, shows a frame animation and starts SplashInitTask on the BackgroundTask
 * pool. loadPurchaseState turns stored product flags into static VaultManager fields,
 * queryInventory starts IabHelper setup, and openNextScreen opens MainActivity on the PIN-creation
 * or login screen. iabHelper exists only when VaultManager.hidden is false.
 */
package com.elrolix.vault;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.elrolix.vault.billing.BillingQueryListener;
import com.elrolix.vault.billing.IabHelper;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

public class SplashActivity extends Activity {

	boolean hasFavorites = true;

	VaultManager appState;

	/**
	 * Taken from the isFromNotif extra in onCreate and passed on unchanged by openNextScreen.
	 */
	private boolean fromNotification = false;

	private void runStartupTask() {
		new SplashInitTask(this).executeOnExecutor(BackgroundTask.threadPoolExecutor);
	}

	/**
	 * Needs iabHelper, which onCreate builds only when hidden is false.
	 */
	final void queryInventory() {
		VaultManager.log("START QUERY");
		iabHelper.startSetup(new SplashBillingListener(this));
	}

	BillingQueryListener queryListener = new SplashInventoryListener(this);

	IabHelper iabHelper;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		appState = VaultManager.getInstance();
		appState.initialize(this);

		if(!VaultManager.hidden) {
			String publicKey = VaultManager.getInstance().getPublicKey();
			iabHelper = new IabHelper(this, publicKey);
		}

		// Get intent, action and MIME type
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Both branches need a non-null MIME type. A single EXTRA_STREAM Uri is wrapped in a
		// one-element list, and a missing stream leaves the shared images untouched.
		if (Intent.ACTION_SEND.equals(action) && type != null) {

			Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (imageUri != null) {
				ArrayList<Uri> imageUris = new ArrayList<Uri>();
				imageUris.add(imageUri);
				appState.setSharedImages(imageUris);
			}

		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {

			ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

			if (imageUris != null) {
				appState.setSharedImages(imageUris);
			}
		}

		ImageView animimg = (ImageView) findViewById(R.id.animimg);
		animimg.setImageResource(R.anim.progress_dialog_anim);

		if (getIntent().getExtras() != null) {
			fromNotification = getIntent().getExtras()
					.getBoolean("isFromNotif");
		}

		runStartupTask();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Started on focus rather than in onCreate, as an AnimationDrawable cannot play before its
		// view is attached to a window. The cast relies on the drawable set in onCreate.
		if (hasFocus) {
			ImageView animimg = (ImageView) findViewById(R.id.animimg);
			final AnimationDrawable frameAnimation = (AnimationDrawable) animimg.getDrawable();
			frameAnimation.start();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Missing flags read as false. A stored product_remove_ads is inverted into showHints, so true
	 * gives showHints false. The file size and share flags set autoPlay and offline directly,
	 * adding typeFilter 4096 or sortMode 99999 when true. The bundle check runs last, so a stored
	 * bundle overrides all of them: bundle true with remove_ads false still ends with showHints
	 * false.
	 */
	final void loadPurchaseState() {
		VaultManager.showHints = !appState.getBooleanPreference(getApplicationContext(),
				"product_remove_ads", false);
		VaultManager.autoPlay = appState.getBooleanPreference(getApplicationContext(),
				"product_file_size_limit", false);
		if (VaultManager.autoPlay) {
			VaultManager.typeFilter = 4096;
		}
		VaultManager.offline = appState.getBooleanPreference(getApplicationContext(),
				"product_share_limit", false);
		if (VaultManager.offline) {
			VaultManager.sortMode = 99999;
		}

		if (appState.getBooleanPreference(getApplicationContext(),
				"product_feature_bundle", false)) {
			VaultManager.showHints = false;
			VaultManager.autoPlay = true;
			VaultManager.offline = true;
			VaultManager.sortMode = 99999;
			VaultManager.typeFilter = 4096;
		}
	}

	/**
	 * finish closes the splash before the transition is overridden, so Back from MainActivity does
	 * not return here.
	 */
	final void openNextScreen() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("isFromNotif", fromNotification);
		intent.putExtra("isFavExists", hasFavorites);
		// A missing isNewUser preference counts as a new user, giving SCREEN_CREATE_PIN.
		if (appState.getBooleanPreference(getApplicationContext(), "isNewUser", true)) {
			intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_CREATE_PIN);
		} else {
			intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_LOGIN);
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
	}
}
