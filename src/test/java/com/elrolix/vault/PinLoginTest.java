/*
 * Tests the PIN flows from start to finish: first start and sign-up, security questions, PIN login
 * with and without OK, counted failures, lockout, erase, the fake PIN, auto-logout and the
 * progress dialog. Most tests build a user with signUp or signUpAndSkip, then restart the app with
 * startApp and type digits, checking the screen that is started. Preferences are written directly
 * to switch features on or off before a restart. Failure counts and lock state live in the default
 * shared preferences, so they carry across starts. Static fields of the screens and of
 * VaultManager outlive each test, which is why restoreStatics puts them back afterwards.
 */
package com.elrolix.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.Folder;
import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.TaskStatus;
import com.elrolix.vault.core.VaultManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Start, sign-up, security questions, PIN login, lockout, erase, fake PIN and auto-logout. */
public class PinLoginTest extends AppTestCase {
	@After
	public void restoreStatics() {
		// These statics are changed by the lockout flow and by the tests below; the values here
		// are the ones every test assumes at its start.
		SecurityQuestionsActivity.screenType = 1;
		VaultManager.showHints = true;
		MyApplicationClass.logoutDelay = 60000;
	}

	@Test
	public void startLoadsTheStoredUserAndAnUnpaidInventory() {
		signUp("1357");
		// Clearing the session makes the start load the stored user again; the PIN check below
		// shows it did.
		Session.getInstance().setCredentials(null, null, null);
		// With no purchase owned, the start is expected to set showHints back to true.
		VaultManager.showHints = false;
		Intent main = startApp();
		assertScreen(MainActivity.class, main);
		// The extra value is checked as the app sets it; its meaning is not asserted here.
		assertEquals(3, main.getIntExtra("SCREEN_TYPE", 0));
		assertFalse(main.getBooleanExtra("isFavExists", true));
		assertEquals("1357", Session.getInstance().getPin());
		assertTrue(VaultManager.showHints);
	}

	@Test
	public void signUpChecksLengthAndConfirmationThenStoresTheUser() {
		MainActivity main = open(startApp());
		// The two digits stay in the field after the length error, so typing "57" next makes
		// "1257", which the confirmation later matches.
		typeDigits(main, "12");
		ok(main);
		assertHeader(main, R.string.pin_client_error);
		typeDigits(main, "57");
		ok(main);
		assertHeader(main, R.string.re_enter_pin_caps_text);
		typeDigits(main, "1258");
		ok(main);
		assertHeader(main, R.string.confirm_pin_mismatch_text);
		// The mismatching "1258" is still in the field, so four backspaces empty it before the
		// confirmation is typed again.
		for (int i = 0; i < 4; i++) {
			main.findViewById(R.id.backspace_btn).performClick();
		}
		typeDigits(main, "1257");
		ok(main);
		assertScreen(SecurityQuestionsActivity.class, nextScreen());

		SharedPreferences prefs = prefs();
		String uid = Session.getInstance().getUid();
		assertFalse(prefs.getBoolean("isNewUser", true));
		assertEquals("noemail", prefs.getString("email", null));
		assertEquals(uid, prefs.getString("uid", null));
		VaultManager vault = VaultManager.getInstance();
		// Sign-up creates default categories; the two names below must be among them.
		vault.loadCategories(uid);
		ArrayList<String> names = new ArrayList<String>();
		for (Object category : vault.getCategories()) {
			names.add(((AccountItem) category).getTitle());
		}
		assertTrue(names.contains("Internet Accounts") && names.contains("Bank Accounts"));
	}

	@Test
	public void securityQuestionsNeedEveryAnswerThenAreSaved() {
		SecurityQuestionsActivity questions = open(signUp("2468"));
		// An empty second answer must set an error on that field and start no screen.
		answer(questions, "Rex", "", "Paris");
		click(questions, R.id.finish_security_btn);
		assertEquals(app.getString(R.string.answer_error), ((EditText) questions.findViewById(R.id.answerTwo)).getError());
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());

		saveQuestions(questions);
		LinkedHashMap stored = VaultManager.getInstance().getSecurityQuestions();
		VaultManager vault = VaultManager.getInstance();
		ArrayList<String> plain = new ArrayList<String>();
		for (Object key : stored.keySet()) {
			// Questions and answers are both stored encrypted, so each pair is decrypted before it
			// is compared.
			plain.add(vault.getCipher().decrypt((String) key, false) + "=" + vault.getCipher().decrypt((String) stored.get(key), false));
		}
		assertEquals(3, plain.size());
		// The stored map keeps insertion order, so index 1 is the second question: spinner two's
		// item at position 2, answered "Blue".
		assertEquals(questions.questionTwoSpinner.getItemAtPosition(2) + "=Blue", plain.get(1));
	}

	@Test
	public void rightPinLogsInOnOkOrAsDigitsAreTyped() {
		signUpAndSkip("2468");
		// With quick login off, the digits alone must start nothing until OK is pressed.
		prefs().edit().putBoolean("pref_key_quick_login", false).commit();
		MainActivity main = open(startApp());
		typeDigits(main, "2468");
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
		ok(main);
		assertFrame(nextScreen(), 0);

		// Removing the key restores the default, under which the digits alone log in.
		prefs().edit().remove("pref_key_quick_login").commit();
		typeDigits(open(startApp()), "2468");
		assertFrame(nextScreen(), 0);

		VaultManager vault = VaultManager.getInstance();
		// Once an account exists, the login opens FavoriteScreenActivity instead of the frame.
		vault.addAccount(Session.getInstance().getUid(), new Folder(1, "Mail", "", 0, 0, true, false));
		typeDigits(open(startApp()), "2468");
		assertScreen(FavoriteScreenActivity.class, nextScreen());
	}

	@Test
	public void wrongPinsAreCountedAcrossStartsAndClearedByTheRightOne() {
		signUpAndSkip("2468");
		MainActivity main = open(startApp());
		typeDigits(main, "1111");
		ok(main);
		// With the default limit of three, one miss leaves 2 tries, and the field is cleared.
		assertEquals(String.format(app.getString(R.string.wrong_pin), 2), header(main));
		assertEquals("", ((EditText) main.findViewById(R.id.pinTxt)).getText().toString());
		assertEquals(1, prefs().getInt("login_tries", 0));

		// The count is kept in login_tries, so a fresh start continues from 1 and the second miss
		// leaves 1.
		main = open(startApp());
		typeDigits(main, "0000"); // the fake PIN, with fake login off
		ok(main);
		assertEquals(String.format(app.getString(R.string.wrong_pin), 1), header(main));
		assertEquals(2, prefs().getInt("login_tries", 0));
		typeDigits(main, "2468");
		assertFrame(nextScreen(), 0);
		// The default of -1 makes the check fail if the key was removed rather than reset to 0.
		assertEquals(0, prefs().getInt("login_tries", -1));
	}

	@Test
	public void lockoutAnswersTheQuestionsThenSetsANewPin() {
		// Saved questions make the lockout offer them instead of only closing.
		saveQuestions(open(signUp("2468")));
		MainActivity main = open(startApp());
		for (int i = 0; i < 3; i++) {
			typeDigits(main, "1111");
			ok(main);
		}
		AlertDialog locked = lockedDialog(R.string.account_locked_questions);
		locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent check = nextScreen();
		assertEquals(2, check.getIntExtra("SCREEN_TYPE", 0));
		SecurityQuestionsActivity questions = open(check);
		// One more idle lets the questions screen load the saved questions before the spinners are
		// checked.
		idle();
		assertEquals(View.GONE, questions.findViewById(R.id.skip_security_btn).getVisibility());
		// Spinner two is fixed on the saved question, position 2, and cannot be changed.
		assertEquals(2, questions.questionTwoSpinner.getSelectedItemPosition());
		assertFalse(questions.questionTwoSpinner.isEnabled());

		answer(questions, "Rex", "Red", "Pizza");
		click(questions, R.id.finish_security_btn);
		AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.wrong_answers), Shadows.shadowOf(wrong).getMessage());
		wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// "REX" and "blue" are accepted against the saved "Rex" and "Blue", so the answers are
		// compared without regard to case.
		answer(questions, "REX", "blue", "Pizza");
		click(questions, R.id.finish_security_btn);
		Intent change = nextScreen();
		assertEquals(4, change.getIntExtra("SCREEN_TYPE", 0));
		MainActivity pin = open(change);
		// The new PIN is typed twice, once to set it and once to confirm it. The login that
		// follows also resets the failure count.
		typePin(pin, "9753");
		assertHeader(pin, R.string.re_enter_pin_caps_text);
		typePin(pin, "9753");
		assertFrame(nextScreen(), 0);
		assertEquals(0, prefs().getInt("login_tries", -1));

		typeDigits(open(startApp()), "2468");
		// The old PIN no longer starts any screen.
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
		typeDigits(open(startApp()), "9753");
		assertFrame(nextScreen(), 0);
	}

	@Test
	public void lockoutWithoutQuestionsOnlyClosesAndStaysLocked() {
		signUpAndSkip("2468");
		assertEquals(ResultCode.FAIL, VaultManager.getInstance().checkSecurityQuestions(Session.getInstance().getUid()));
		// The limit is stored as a string; "1" locks the account after a single miss.
		prefs().edit().putString("pref_key_failed_attempts_limit", "1").commit();
		MainActivity main = open(startApp());
		typeDigits(main, "1111");
		ok(main);
		AlertDialog locked = lockedDialog(R.string.account_locked);
		locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());

		// The lock persists, so a fresh start shows the same dialog again.
		open(startApp());
		lockedDialog(R.string.account_locked);
	}

	@Test
	public void eraseAtTheLimitClearsDataButKeepsTheUser() throws Exception {
		signUpAndSkip("2468");
		VaultManager vault = VaultManager.getInstance();
		// The returned path lets the test watch the directory being deleted.
		File folder = new File(vault.createHiddenDir("Photos"));
		prefs().edit().putBoolean("pref_key_erase_data_login", true).commit();
		MainActivity main = open(startApp());
		for (int i = 0; i < 3; i++) {
			typeDigits(main, "1111");
			ok(main);
		}
		// On the third miss with erase on, the header reports the erase and the count is reset to
		// 0.
		assertHeader(main, R.string.data_erased_text);
		assertEquals(0, prefs().getInt("login_tries", -1));
		// Deletion runs in the background, so the test polls up to 100 idles.
		for (int i = 0; i < 100 && folder.exists(); i++) {
			idle();
		}
		assertFalse(folder.exists());
		vault.loadCategories(Session.getInstance().getUid());
		assertTrue(vault.getCategories().isEmpty());
		// The data is gone but the user remains, so the same PIN still logs in.
		typeDigits(open(startApp()), "2468");
		assertFrame(nextScreen(), 0);
	}

	@Test
	public void fakePinOpensTheDecoyVaultUntilTheRealPinIsTyped() {
		signUpAndSkip("2468");
		String uid = Session.getInstance().getUid();
		prefs().edit().putBoolean("pref_key_fake_login", true).commit();
		// "0000" is the fake PIN; with fake login on, it opens a decoy vault under its own uid,
		// which starts with no categories.
		typeDigits(open(startApp()), "0000");
		open(nextScreen());
		Session session = Session.getInstance();
		assertTrue(session.isFakeLogin());
		assertEquals(session.getFakeUid(), session.getUid());
		assertFalse(uid.equals(session.getUid()));
		VaultManager vault = VaultManager.getInstance();
		vault.loadCategories(session.getUid());
		assertTrue(vault.getCategories().isEmpty());

		// Moving the main looper's clock forward 61 seconds makes the app start another screen;
		// typing the real PIN there switches the session back to the real uid.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		typeDigits(open(nextScreen()), "2468");
		assertFrame(nextScreen(), 0);
		assertFalse(session.isFakeLogin());
		assertEquals(uid, session.getUid());
	}

	@Test
	public void autoLogoutReturnsToLoginAfterIdleTime() {
		signUpAndSkip("2468");
		// Timeline with a 30 s limit: 20 s pass, the touch restarts the timer, 20 s more (20 since
		// the touch) start nothing, and 11 s more (31 since the touch) log out.
		prefs().edit().putString("pref_key_auto_logout", "30").commit();
		typeDigits(open(startApp()), "2468");
		Activity frame = open(nextScreen());
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		long now = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		Intent main = nextScreen();
		assertEquals(3, main.getIntExtra("SCREEN_TYPE", 0));
		// The PIN screen clears the task, and the frame itself is finishing.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(frame.isFinishing());
		typeDigits(open(main), "2468");
		assertFrame(nextScreen(), 0);
	}

	@Test
	public void progressDialogShowsItsKindClosesOnFinishAndCancelStopsItsTask() {
		MainActivity main = open(startApp());
		// On a fresh install the first typePin sets the PIN. The confirmation is typed by hand so
		// the LoadingActivity intent can be read before nextScreen would skip it.
		VaultManager.showHints = false;
		typePin(main, "2468");
		typeDigits(main, "2468");
		main.findViewById(R.id.Ok_btn).performClick();
		Intent dialog = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(3, dialog.getIntExtra("type", 0));
		LoadingActivity loading = open(dialog);
		// With showHints false the dialog hides the ad and the progress bar; later, with showHints
		// true, the ad is shown.
		assertEquals(View.GONE, loading.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, loading.findViewById(R.id.updateProgressBar).getVisibility());
		assertScreen(SecurityQuestionsActivity.class, nextScreen());
		assertTrue(loading.isFinishing());

		VaultManager.showHints = true;
		// The latch lets the test wait until runTask is really running on the pool before the
		// dialog is cancelled.
		final CountDownLatch running = new CountDownLatch(1);
		final boolean[] succeeded = {false};
		ProgressTask task = new ProgressTask(main, 2, 7, true) {
			protected ResultCode runTask() {
				try {
					running.countDown();
					// The long sleep keeps the task busy while back is pressed. onSuccess must
					// still not run, even though SUCCESS is returned.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					VaultManager.log("interrupted");
				}
				return ResultCode.SUCCESS;
			}

			protected void onSuccess() {
				succeeded[0] = true;
			}

			protected void onFailure() {
			}
		};
		// Constructing the task has already started its LoadingActivity, before start is called.
		// The 7 passed to it shows up as the bar's max.
		loading = open(Shadows.shadowOf(app).getNextStartedActivity());
		ProgressBar bar = (ProgressBar) loading.findViewById(R.id.updateProgressBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(7, bar.getMax());
		assertEquals(View.VISIBLE, loading.findViewById(R.id.adView).getVisibility());
		task.start();
		try {
			assertTrue(running.await(5, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		loading.onBackPressed();
		// The test polls up to 100 idles for the task to reach FINISHED after the cancel.
		for (int i = 0; i < 100 && task.getStatus() != TaskStatus.FINISHED; i++) {
			idle();
		}
		assertTrue(task.isCancelled());
		assertFalse(succeeded[0]);
		assertTrue(loading.isFinishing());
	}

	/**
	 * Leaves a user with no security questions, and consumes the frame intent so later nextScreen
	 * calls start clean.
	 */
	private void signUpAndSkip(String pin) {
		open(signUp(pin)).findViewById(R.id.skip_security_btn).performClick();
		assertFrame(nextScreen(), 0);
	}

	/**
	 * Chooses spinner positions 1 and 2 and saves known answers. It then reloads the questions so
	 * getSecurityQuestions returns what was just stored.
	 */
	private void saveQuestions(SecurityQuestionsActivity questions) {
		questions.questionOneSpinner.setSelection(1);
		questions.questionTwoSpinner.setSelection(2);
		answer(questions, "Rex", "Blue", "Pizza");
		click(questions, R.id.finish_security_btn);
		assertFrame(nextScreen(), 0);
		String uid = Session.getInstance().getUid();
		assertEquals(ResultCode.SUCCESS, VaultManager.getInstance().checkSecurityQuestions(uid));
		VaultManager.getInstance().loadSecurityQuestions(uid);
	}

	private void answer(SecurityQuestionsActivity questions, String... answers) {
		questions.answerOne.setText(answers[0]);
		questions.answerTwo.setText(answers[1]);
		questions.answerThree.setText(answers[2]);
	}

	private AlertDialog lockedDialog(int message) {
		AlertDialog dialog = null;
		// The locked dialog appears only after background work, so the test polls until the latest
		// dialog is showing.
		for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
			idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals(app.getString(R.string.account_locked_text), Shadows.shadowOf(dialog).getTitle());
		assertEquals(app.getString(message), Shadows.shadowOf(dialog).getMessage());
		return dialog;
	}

	private void assertFrame(Intent intent, int tab) {
		assertScreen(LoggedInFrameActivity.class, intent);
		// The -1 default makes a missing current_fragment extra fail the check.
		assertEquals(tab, intent.getIntExtra("current_fragment", -1));
	}

	private void ok(Activity pinScreen) {
		click(pinScreen, R.id.Ok_btn);
	}

	private String header(MainActivity main) {
		return ((TextView) main.findViewById(R.id.login_header)).getText().toString();
	}

	private void assertHeader(MainActivity main, int text) {
		assertEquals(app.getString(text), header(main));
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}
}
