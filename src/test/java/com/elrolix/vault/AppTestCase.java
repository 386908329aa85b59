/*
 * Base for Robolectric tests that move through the app the way a user does, following the intents
 * each screen starts instead of calling the screens directly. A step that starts a screen leaves
 * its intent in the application shadow's queue. nextScreen takes the next intent from that queue
 * and skips the LoadingActivity dialogs, and open builds and resumes the activity it names. Work
 * handed to BackgroundTask's pool reaches the main looper only when idle runs, so every helper
 * that triggers work calls idle. letTasksEnd then drains the pool so that no task runs into the
 * next test.
 */
package com.elrolix.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import com.actionbarsherlock.widget.SearchView;
import com.elrolix.vault.core.BackgroundTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app as a user would: starts it from the launcher, taps views, and waits for its
 * background tasks, whose results come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Set before each test; tests use it for strings, preferences and the shadow's queue of
	 * started activities.
	 */
	protected Application app;

	@Before
	public void application() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Lets the background tasks a test started end within it, not in the next test. */
	@After
	public void letTasksEnd() {
		// Active plus queued tasks is the work still to do. Each idle waits about 10 ms, so after
		// roughly 1000 rounds (about 10 s) it stops waiting without failing.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) BackgroundTask.threadPoolExecutor;
		for (int i = 0; i < 1000 && tasks.getActiveCount() + tasks.getQueue().size() > 0; i++) {
			idle();
		}
		// A final idle delivers whatever the last task posted after the count reached zero.
		idle();
	}

	/** Starts SplashActivity from the launcher and returns the screen it opens. */
	protected Intent startApp() {
		// setup runs create, start and resume, so the splash screen has already queued its next
		// intent when nextScreen looks.
		Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		return nextScreen();
	}

	/** Signs up with pin on a fresh install and returns the security questions screen's intent. */
	protected Intent signUp(String pin) {
		MainActivity main = open(startApp());
		// The first entry sets the PIN and the second confirms it.
		typePin(main, pin);
		typePin(main, pin);
		return nextScreen();
	}

	/** Signs up, skips the security questions and logs in again (quick login: the digits alone); returns the screen it opens. */
	protected Intent signUpAndLogIn(String pin) {
		// nextScreen takes the frame intent off the queue so the later nextScreen returns the
		// screen that the login opens.
		open(signUp(pin)).findViewById(R.id.skip_security_btn).performClick();
		nextScreen();
		// Quick login: the digits are typed without OK, and the last digit is expected to start
		// the next screen.
		typeDigits(open(startApp()), pin);
		return nextScreen();
	}

	/** Types the digits on the PIN pad, then presses OK. */
	protected void typePin(Activity pinScreen, String pin) {
		typeDigits(pinScreen, pin);
		pinScreen.findViewById(R.id.Ok_btn).performClick();
	}

	protected void typeDigits(Activity pinScreen, String digits) {
		for (char digit : digits.toCharArray()) {
			// Buttons are found by resource name, so the digit '5' looks up num_5_btn. A character
			// with no such button gives id 0, findViewById returns null, and performClick throws.
			int id = pinScreen.getResources().getIdentifier("num_" + digit + "_btn", "id", pinScreen.getPackageName());
			pinScreen.findViewById(id).performClick();
		}
		// A single idle after the last press runs whatever that press started.
		idle();
	}

	protected <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name a component. The unchecked cast to T means a screen of the
			// wrong type fails with ClassCastException where the caller assigns it.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return (T) Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/** The next screen started, leaving out the progress dialogs (LoadingActivity). */
	protected Intent nextScreen() {
		// Each empty poll idles about 10 ms, up to 1000 times. LoadingActivity intents are taken
		// off and dropped, and intents without a component, such as a chooser, are returned.
		for (int i = 0; i < 1000; i++) {
			Intent next = Shadows.shadowOf(app).getNextStartedActivity();
			if (next == null) {
				idle();
			} else if (next.getComponent() == null
					|| !LoadingActivity.class.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		// fail throws, so the null is never returned.
		fail("no screen was started");
		return null;
	}

	protected void assertScreen(Class<? extends Activity> screen, Intent intent) {
		// Only the class name is compared; callers check the extras themselves.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** Taps the item with this id in the menu of the action bar shown: the options menu, or the selection mode's. */
	protected android.view.Menu clickMenu(Activity screen, int id) {
		// When no shown menu holds the id, menu is null and the next line throws.
		android.view.Menu menu = menu(screen, id);
		menu.performIdentifierAction(id, 0);
		idle();
		return menu;
	}

	protected android.view.Menu menu(Activity screen, int id) {
		List<View> menus = new ArrayList<View>();
		collect(screen.getWindow().getDecorView(), menus, ActionMenuView.class);
		android.view.Menu menu = null;
		for (View view : menus) {
			// If several shown menus hold the id, the last one in depth-first order wins.
			if (view.isShown() && ((ActionMenuView) view).getMenu().findItem(id) != null) {
				menu = ((ActionMenuView) view).getMenu();
			}
		}
		return menu;
	}

	protected void collect(View view, List<View> found, Class<?> type) {
		// The walk is depth-first and adds a parent before its children.
		if (type.isInstance(view)) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), found, type);
		}
	}

	/** Rebuilds the action bar's menu, opens its search item and submits the query. */
	protected void search(Activity screen, int item, String query) {
		// The menu is rebuilt and idled first so the search item exists before it is tapped.
		screen.invalidateOptionsMenu();
		idle();
		clickMenu(screen, item);
		List<View> views = new ArrayList<View>();
		// The query goes only to the first SearchView found; passing true to setQuery submits it.
		collect(screen.getWindow().getDecorView(), views, SearchView.class);
		((SearchView) views.get(0)).setQuery(query, true);
		idle();
	}

	/** Lets background tasks run and delivers what they posted to the main looper. */
	protected void idle() {
		try {
			// The sleep gives pool threads time to post before idleMainLooper runs what they
			// posted.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}
}
