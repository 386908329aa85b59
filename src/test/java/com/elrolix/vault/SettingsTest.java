/*
 * Tests the settings screen by clicking its preferences the way a user would. Each test signs up
 * and logs in fresh through logIn, opens settings with the frame's settings button, and clicks
 * items by key through the preference ListView. Results are checked in the screens that follow, in
 * VaultManager's stored data, and in toasts, dialogs and log lines. Purchase tests seed the static
 * BillingInventory.OWNED and restore VaultManager's free limits in finally blocks, because statics
 * outlive each test.
 */
package com.elrolix.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elrolix.vault.billing.BillingInventory;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's items, clicked as a user would. */
public class SettingsTest extends AppTestCase {

	/** The questions screen keeps its type in a static field. */
	@After
	public void restoreQuestionsScreenType() {
		SecurityQuestionsActivity.screenType = 1;
	}

	@Test
	public void changePinLogsInWithTheNewPinOnly() {
		// The change-PIN screen takes the new PIN twice. A mismatch leaves the digits in the
		// field, so four backspaces clear "2469".
		clickPreference(openSettings(logIn("1357")), "pref_key_change_pin");
		MainActivity change = open(nextScreen());
		typePin(change, "2468");
		typePin(change, "2469");
		assertEquals(app.getString(R.string.confirm_pin_mismatch_text), header(change));
		for (int i = 0; i < 4; i++) {
			click(change, R.id.backspace_btn);
		}
		typePin(change, "2468");
		assertScreen(SettingsScreenActivity.class, nextScreen());

		MainActivity login = open(startApp());
		// After the change the old PIN counts as a miss, leaving 2 tries.
		typePin(login, "1357");
		assertEquals(String.format(app.getString(R.string.wrong_pin), 2), header(login));
		typePin(login, "2468");
		assertScreen(LoggedInFrameActivity.class, nextScreen());
	}

	@Test
	public void fakePinIsRefusedWhenRealThenStoredAndOpensTheDecoyVault() {
		SettingsScreenActivity settings = openSettings(logIn("1357"));
		// Fake login is switched on first; the fake PIN item is then clicked to set it.
		clickPreference(settings, "pref_key_fake_login");
		clickPreference(settings, "pref_key_change_fake_pin");
		MainActivity fake = open(nextScreen());
		// The real PIN is refused as a fake PIN with a toast. Its digits remain in the field, so
		// four backspaces clear them.
		typePin(fake, "1357");
		assertEquals(app.getString(R.string.fake_actual_error_text), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 4; i++) {
			click(fake, R.id.backspace_btn);
		}
		typePin(fake, "8642");
		typePin(fake, "8642");
		assertScreen(SettingsScreenActivity.class, nextScreen());

		String uid = Session.getInstance().getUid();
		typePin(open(startApp()), "8642");
		assertScreen(LoggedInFrameActivity.class, nextScreen());
		assertTrue(Session.getInstance().isFakeLogin());
		assertFalse(uid.equals(Session.getInstance().getUid()));
	}

	@Test
	public void securityQuestionsAreSavedThenShownAndReplaced() {
		SettingsScreenActivity settings = openSettings(logIn("1357"));
		clickPreference(settings, "pref_key_security_questions");
		// Saving from settings returns to a new settings screen, which is opened to click the same
		// item again.
		answer(open(nextScreen()), 1, 2, 1);
		clickPreference(open(nextScreen()), "pref_key_security_questions");
		SecurityQuestionsActivity update = open(nextScreen());
		// The saved questions load in the background, so the test polls until questionMap is set.
		for (int i = 0; i < 100 && update.questionMap == null; i++) {
			idle();
		}
		assertEquals(1, update.questionOneSpinner.getSelectedItemPosition());
		assertEquals(2, update.questionTwoSpinner.getSelectedItemPosition());
		assertEquals(1, update.questionThreeSpinner.getSelectedItemPosition());
		answer(update, 0, 0, 2);
		assertScreen(SettingsScreenActivity.class, nextScreen());

		VaultManager vault = VaultManager.getInstance();
		vault.loadSecurityQuestions(Session.getInstance().getUid());
		ArrayList<String> saved = new ArrayList<String>();
		for (Object question : vault.getSecurityQuestions().keySet()) {
			saved.add(vault.getCipher().decrypt((String) question, false));
		}
		// The decrypted keys must be the new choices, in order: positions 0, 0 and 2.
		assertEquals(Arrays.asList(update.questionOneSpinner.getItemAtPosition(0),
				update.questionTwoSpinner.getItemAtPosition(0), update.questionThreeSpinner.getItemAtPosition(2)), saved);
	}

	@Test
	public void logoutAndAttemptListsAndLoginChecksChangeThePinScreen() {
		SettingsScreenActivity settings = openSettings(logIn("1357"));
		// The summary follows the chosen entry: entry 2 shows "2 Minutes", entry 0 "30 Seconds",
		// and attempts entry 1 "5 Attempts".
		choose(settings, "pref_key_auto_logout", 2);
		assertEquals("2 Minutes", settings.findPreference("pref_key_auto_logout").getSummary());
		choose(settings, "pref_key_auto_logout", 0);
		assertEquals("30 Seconds", settings.findPreference("pref_key_auto_logout").getSummary());
		choose(settings, "pref_key_failed_attempts_limit", 1);
		assertEquals("5 Attempts", settings.findPreference("pref_key_failed_attempts_limit").getSummary());
		// Clicking toggles quick login off (shown below, where the digits alone start nothing) and
		// turns erase on.
		clickPreference(settings, "pref_key_quick_login");
		clickPreference(settings, "pref_key_erase_data_login");

		// The user leaves settings for a moment and comes back.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
		try {
			settings.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			// With the 30 Seconds choice, 29 s after the touch start nothing and the 30th second
			// logs out.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
			assertNull(Shadows.shadowOf(app).getNextStartedActivity());
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		} finally {
			// logoutDelay is static, so it is put back even if an assertion above fails.
			MyApplicationClass.logoutDelay = 60000;
		}
		Intent timedOut = nextScreen();
		assertEquals(3, timedOut.getIntExtra("SCREEN_TYPE", 0));
		assertTrue(settings.isFinishing());
		// Settings and the frame below it both return to the PIN screen.
		Shadows.shadowOf(app).clearNextStartedActivities();

		MainActivity login = open(timedOut);
		typePin(login, "0000");
		// The new limit of 5 leaves 4 tries after one miss.
		assertEquals(String.format(app.getString(R.string.wrong_pin), 4), header(login));
		// split("") gives one string per digit: "1", "3", "5", "7". Each digit is clicked without
		// OK.
		for (String digit : "1357".split("")) {
			click(login, login.getResources().getIdentifier("num_" + digit + "_btn", "id", app.getPackageName()));
		}
		// Quick login is now off, so the right digits alone start nothing.
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
		for (int i = 0; i < 4; i++) {
			click(login, R.id.backspace_btn);
		}
		VaultManager vault = VaultManager.getInstance();
		String uid = Session.getInstance().getUid();
		vault.loadCategories(uid);
		// The two default categories exist before the erase.
		assertEquals(2, vault.getCategories().size());
		// Four more misses, with the one above, reach the limit of 5 and erase the data.
		for (int i = 0; i < 4; i++) {
			typePin(login, "0000");
		}
		assertEquals(app.getString(R.string.data_erased_text), header(login));
		// The erase runs in the background, so categories are reloaded on each poll.
		for (int i = 0; i < 100 && !vault.getCategories().isEmpty(); i++) {
			idle();
			vault.loadCategories(uid);
		}
		assertTrue(vault.getCategories().isEmpty());
	}

	@Test
	public void resetDataWipesAccountsAndFilesOnYesOnly() throws Exception {
		SettingsScreenActivity settings = openSettings(logIn("1357"));
		VaultManager vault = VaultManager.getInstance();
		// One hidden folder gives listFolders something to wipe.
		vault.createHiddenDir("Trips");
		String uid = Session.getInstance().getUid();
		clickPreference(settings, "pref_key_reset_data");
		// Answering No first must leave all data in place, as the counts checked below show.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		clickPreference(settings, "pref_key_reset_data");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.reset_data_prompt_text),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		vault.loadCategories(uid);
		assertEquals(2, vault.getCategories().size());
		assertEquals(1, vault.listFolders().size());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wipe runs in the background, so the test polls until no folders remain.
		for (int i = 0; i < 100 && !vault.listFolders().isEmpty(); i++) {
			idle();
		}
		vault.loadCategories(uid);
		assertEquals(0, vault.getCategories().size());
		assertEquals(0, vault.listFolders().size());
	}

	@Test
	public void purchasesFailAndGrantNothing() {
		LoggedInFrameActivity frame = logIn("1357");
		SettingsScreenActivity settings = openSettings(frame);
		for (String key : new String[] {"pref_key_remove_ads", "pref_key_file_size_limit", "pref_key_share_limit",
				"pref_key_feature_bundle"}) {
			// Toasts are reset on each round so the check sees only this item's toast. Each
			// purchase must fail and leave its item enabled.
			ShadowToast.reset();
			clickPreference(settings, key);
			assertEquals(key, app.getString(R.string.error_purchase_text), ShadowToast.getTextOfLatestToast());
			assertTrue(key, settings.findPreference(key).isEnabled());
		}
		// Nothing was granted: ads still show, and typeFilter and sortMode keep their free values
		// of 5.
		assertEquals(View.VISIBLE, frame.findViewById(R.id.adView).getVisibility());
		assertTrue(VaultManager.showHints);
		assertEquals(5, VaultManager.typeFilter);
		assertEquals(5, VaultManager.sortMode);
	}

	@Test
	public void ownedPurchasesAreGrantedAtTheNextStart() {
		try {
			// OWNED is static and is cleared in finally, so owned items never leak into other
			// tests.
			BillingInventory.OWNED.addAll(Arrays.asList("product_remove_ads", "product_file_size_limit",
					"product_share_limit"));
			LoggedInFrameActivity frame = logIn("1357");
			// Owned items take effect at login: ads hidden and the raised typeFilter and sortMode
			// values set.
			assertEquals(View.GONE, frame.findViewById(R.id.adView).getVisibility());
			assertEquals(4096, VaultManager.typeFilter);
			assertEquals(99999, VaultManager.sortMode);
			Preference bundle = openSettings(frame).findPreference("pref_key_feature_bundle");
			assertFalse(bundle.isEnabled());
			assertEquals(app.getString(R.string.feature_bundle_purchased_text), bundle.getTitle());

			BillingInventory.OWNED.clear();
			BillingInventory.OWNED.add("product_feature_bundle");
			// Limits are reset to free so that only the start that follows can raise them again
			// from the bundle.
			restoreFreeLimits();
			startApp();
			assertFalse(VaultManager.showHints);
			assertEquals(4096, VaultManager.typeFilter);
			assertEquals(99999, VaultManager.sortMode);
		} finally {
			BillingInventory.OWNED.clear();
			restoreFreeLimits();
		}
	}

	@Test
	public void tellFriendsSharesTheStoreLinkAndRateOpensIt() {
		SettingsScreenActivity settings = openSettings(logIn("1357"));
		clickPreference(settings, "pref_key_tell_friends");
		Intent chooser = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the message followed directly by the store URL.
		assertEquals(app.getString(R.string.tell_friends_message_text) + VaultManager.playStoreUrl,
				send.getStringExtra(Intent.EXTRA_TEXT));

		clickPreference(settings, "pref_key_rate_app");
		Intent rate = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(VaultManager.marketUrl, rate.getDataString());
	}

	@Test
	public void purchaseCodeStartsThatPurchase() {
		logIn("1357");
		for (int code : new int[] {1002, 1003}) {
			// Log and toasts are cleared for each code so an earlier round cannot satisfy the
			// check.
			ShadowLog.clear();
			ShadowToast.reset();
			open(new Intent(app, SettingsScreenActivity.class).putExtra("purchase_code", code));
			idle();
			assertEquals(app.getString(R.string.error_purchase_text), ShadowToast.getTextOfLatestToast());
			// Code 1002 is expected to ask for the file size product and 1003 for the share limit
			// product. The request shows as an "ERROR " line under the tag "Vault" naming that
			// product.
			String sku = code == 1002 ? "product_file_size_limit" : "product_share_limit";
			boolean asked = false;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Vault")) {
				asked |= item.msg.startsWith("ERROR ") && item.msg.contains(sku);
			}
			assertTrue(sku, asked);
		}
	}

	/** Signs up, logs in and returns the logged-in frame. */
	private LoggedInFrameActivity logIn(String pin) {
		return open(signUpAndLogIn(pin));
	}

	private SettingsScreenActivity openSettings(LoggedInFrameActivity frame) {
		// nextScreen asserts that settings opened. The extra idle lets the preferences load before
		// any are clicked.
		frame.findViewById(R.id.settingsBtn).performClick();
		Intent intent = nextScreen();
		assertScreen(SettingsScreenActivity.class, intent);
		SettingsScreenActivity settings = open(intent);
		idle();
		return settings;
	}

	private void clickPreference(SettingsScreenActivity settings, String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		// Preferences are matched by key in adapter order. The first match is clicked with a null
		// view; if none matches, the test fails.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	private void choose(SettingsScreenActivity settings, String key, int entry) {
		clickPreference(settings, key);
		// The latest dialog is the list the preference just opened; clicking an entry selects that
		// entry.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		idle();
	}

	/**
	 * Fills fixed answers and submits without idling; the caller's nextScreen does the idling.
	 */
	private void answer(SecurityQuestionsActivity screen, int one, int two, int three) {
		screen.questionOneSpinner.setSelection(one);
		screen.questionTwoSpinner.setSelection(two);
		screen.questionThreeSpinner.setSelection(three);
		screen.answerOne.setText("rex");
		screen.answerTwo.setText("oak");
		screen.answerThree.setText("sam");
		screen.findViewById(R.id.finish_security_btn).performClick();
	}

	private String header(MainActivity screen) {
		return ((TextView) screen.findViewById(R.id.login_header)).getText().toString();
	}

	/**
	 * The free-tier values the other tests assume, restored after the purchase tests raise them.
	 */
	private void restoreFreeLimits() {
		VaultManager.showHints = true;
		VaultManager.autoPlay = false;
		VaultManager.typeFilter = 5;
		VaultManager.offline = false;
		VaultManager.sortMode = 5;
	}
}
