/*
 * Hosts the logged-in screen, with an accounts tab (0) and a files tab (1) in the action bar that
 * are kept in step with a ViewPager. createAccountsFragment and createFilesFragment build the
 * pages and keep references to them. The static currentTab holds the shared selection: onCreate
 * restores it, onTabSelected updates it and onSaveInstanceState writes it back. The dialog
 * listener callbacks check it so that category, file and folder results reach only the visible
 * fragment. Like the other screens, onResume and onPause tie this one to the inactivity timeout,
 * and onCreate may also start a recurring timer task for the ad view and show a rating prompt.
 */
package com.elrolix.vault;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.AdView;
import com.elrolix.vault.accounts.AccountsFragment;
import com.elrolix.vault.accounts.ActionCallback;
import com.elrolix.vault.accounts.BrowserController;
import com.elrolix.vault.accounts.FoldersChangeCallback;
import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.AccountSelectListener;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.dialogs.FolderPickListener;
import com.elrolix.vault.dialogs.OnCategorySavedListener;
import com.elrolix.vault.dialogs.OnFolderCreatedListener;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Timer;

public class LoggedInFrameActivity extends SherlockFragmentActivity implements
		ActionBar.TabListener, FolderPickListener, OnCategorySavedListener,
		OnFolderCreatedListener, FoldersChangeCallback, ActionCallback,
		AccountSelectListener {

	private AccountsFragment accountsFragment;
	private BrowserController filesFragment;
	private TimeoutReceiver timeoutReceiver;
	LoggedInPagerAdapter pagerAdapter;
	ViewPager viewPager;

	/**
	 * Starts true so that the first onTabSelected after setup leaves the restored currentTab alone
	 * and only moves the pager to it.
	 */
	private boolean suppressTabSelect = true;
	/**
	 * Static, so it outlives a single instance; when neither saved state nor an intent extra
	 * supplies a tab, the previous instance's value is reused.
	 */
	static int currentTab = 0;
	AdView adView;
	private Timer timer;

	private VaultManager vaultManager;

	/**
	 * Display Tutorial for Adding Account Types
	 */
	final void showAccountTypesHelp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				LoggedInFrameActivity.this);
		builder.setTitle(R.string.help_text);
		builder.setMessage(R.string.tutorial_account_types_text)
				.setCancelable(true)
				.setPositiveButton(R.string.ok_caps_text,
						new DismissDialogListener3(this));

		builder.create().show();
	}

	/**
	 * Display Tutorial for Files
	 */
	final void showFilesHelp() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				LoggedInFrameActivity.this);
		builder.setTitle(R.string.help_text);
		builder.setMessage(R.string.tutorial_files_text)
				.setCancelable(true)
				.setPositiveButton(R.string.ok_caps_text,
						new DismissAlertListener(this));

		builder.create().show();
	}

	/**
	 * Set Up Action Bar With Custom View
	 */
	private void setupCustomActionBarView()
	{
		LayoutInflater li = LayoutInflater.from(LoggedInFrameActivity.this);
		View customView = li.inflate(R.layout.navigation_custom_home, null);
		ImageButton favBtn  = (ImageButton) customView.findViewById(R.id.favBtn);
		favBtn.setOnClickListener(new FrameFirstActionClickListener(LoggedInFrameActivity.this));

		ImageButton settingsBtn  = (ImageButton) customView.findViewById(R.id.settingsBtn);
		settingsBtn.setOnClickListener(new OpenSettingsClickListener(LoggedInFrameActivity.this));

		ImageButton helpBtn  = (ImageButton) customView.findViewById(R.id.helpBtn);
		helpBtn.setOnClickListener(new FrameSecondActionClickListener(LoggedInFrameActivity.this));

		// Right-aligned, vertically centred custom view that holds the favorites, settings and
		// help buttons, each listener receiving this activity.
		getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}//setupCustomActionBarView
	
	/**
	 * Set Up Action Bar, Tabs
	 */
	private void setupActionBar() {

		// Lets the action bar split into a bottom bar on narrow screens.
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

		ActionBar.Tab accountsTab = getSupportActionBar().newTab();
		ActionBar.Tab filesTab = getSupportActionBar().newTab();

		accountsTab.setText(R.string.accounts_text);
		filesTab.setText(R.string.files_text);

		accountsTab.setTabListener(this);
		filesTab.setTabListener(this);

		getSupportActionBar().addTab(accountsTab);
		getSupportActionBar().addTab(filesTab);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_TABS);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setSelectedNavigationItem(currentTab);
		
		setupCustomActionBarView();

	}

	@Override
	public void onCategorySaved() {

		// A saved category only reloads the accounts list while the accounts tab is current; on
		// the other tab the result is dropped.
		if (currentTab == 0) {
			if (accountsFragment != null) {
				accountsFragment.reloadData();
			}
		}
	}

	@Override
	public void onAccountSelected(AccountItem category) {

		if (currentTab == 0) {

			if (accountsFragment != null) {

				accountsFragment.showAddCategory(category);
			}
		}
	}

	@Override
	public void addFileToFolder(String path, String folder) {

		// File and folder results are forwarded only while the files tab is current and its
		// fragment has been created.
		if (filesFragment != null && currentTab == 1) {
			filesFragment.encryptFile(path, folder);
		}
	}

	@Override
	public void addFilesToFolder(ArrayList paths, String folder) {
	}

	@Override
	public void openFavoriteAccounts() {

		// Opens the favorites screen on its accounts list ("current_type" 0) and finishes this
		// screen, so Back does not return here.
		Intent intent = new Intent(this, FavoriteScreenActivity.class);
		intent.putExtra("current_type", 0);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
	}

	@Override
	public void addPathsToFolder(ArrayList paths, String folder) {

		if (filesFragment != null && currentTab == 1) {
			filesFragment.encryptFiles(paths, folder);
		}
	}

	@Override
	public void onFolderCreated() {

		if (filesFragment != null && currentTab == 1) {
			filesFragment.loadFolders();
		}
	}

	@Override
	public void openFavoriteFiles() {

		Intent intent = new Intent(this, FavoriteScreenActivity.class);
		// Same as openFavoriteAccounts, but with "current_type" 1 for files.
		intent.putExtra("current_type", 1);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		// On either tab, Back first closes an open search in that tab's fragment and leaves the
		// screen only when no search is shown.
		switch (currentTab) {
		case 0:
			
			if (accountsFragment != null) {
				
				if (accountsFragment.searchView.isShown()) {
					
					accountsFragment.clearSearch();
				}
				else {
					
					finish();		
				}
				
			}
			else {
				finish();
			}

			break;

		case 1:

			if (filesFragment != null) {

				if (filesFragment.searchView.isShown()) {

					filesFragment.closeSearch();
				}
				else {

					finish();
				}
			}
			else {
				finish();
			}

			break;

		default:

			super.onBackPressed();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fav_screen);
		EasyTracker.getInstance().activityStart(this);
		
		this.vaultManager = VaultManager.getInstance();

		// Saved state takes precedence over the launching intent, so recreation keeps the tab last
		// chosen.
		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("current_fragment");
		} else if (getIntent().getExtras() != null) {
			currentTab = getIntent().getExtras().getInt("current_fragment");
		}

		// Re-armed on every create, so the first tab event of this instance is ignored for
		// currentTab.
		suppressTabSelect = true;

		// Order matters: the tab selection made in setupActionBar reaches onTabSelected, which
		// uses viewPager.
		setupViewPager();
		setupActionBar();

		// The rating prompt is considered only once the "isNewUser" preference is false; it reads
		// as true when unset.
		if (!vaultManager.getBooleanPreference(getApplicationContext(),
				"isNewUser", true))
			maybeShowRatePrompt();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onPause() {

		super.onPause();

		((MyApplicationClass) getApplication()).cancelTimer();

		// Nulled after unregistering so that repeated pauses do not unregister the receiver twice.
		if (timeoutReceiver != null) {
			
			unregisterReceiver(timeoutReceiver);
			timeoutReceiver = null;
		}

		VaultManager.log("UNREGISTERING TIMER : LOGGED IN SCREEN");
	}

	@Override
	public void onResume() {

		super.onResume();

		IntentFilter timeoutFilter = new IntentFilter(
				"com.elrolix.vault.timeout");
		timeoutReceiver = new TimeoutReceiver(LoggedInFrameActivity.this);
		registerReceiver(timeoutReceiver, timeoutFilter);

		// The receiver is registered before this check, so onPause can still unregister it after
		// openMainScreen finishes the screen.
		if (vaultManager.isLoggedIn()) {

			((MyApplicationClass) getApplication()).resetTimer();
		}
		else {

			openMainScreen();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Uses the same "current_fragment" key that onCreate reads from both saved state and
		// intent extras.
		outState.putInt("current_fragment", currentTab);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			android.support.v4.app.FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			android.support.v4.app.FragmentTransaction ft) {

		VaultManager.log("Tab Position " + tab.getPosition());

		// For example, when tab 1 is restored, the first event clears the flag and moves the pager
		// to 1 whatever its position; later taps set currentTab to the tapped position.
		if (suppressTabSelect) {
			suppressTabSelect = false;
		}
		else {
			currentTab = tab.getPosition();
		}

		viewPager.setCurrentItem(currentTab);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			android.support.v4.app.FragmentTransaction ft) {

	}

	@Override
	public void onUserInteraction() {

		((MyApplicationClass) getApplication()).resetTimer();
	}

	/**
	 * Clears the task and reopens MainActivity on its login screen, so Back cannot reach logged-in
	 * screens after the session ends.
	 */
	final void openMainScreen() {

		Intent intent = new Intent(LoggedInFrameActivity.this, MainActivity.class);
		intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	final Fragment createAccountsFragment() {

		VaultManager.log("FRAGMENT LOADING : ACCOUNTS");
		// Keeps the new instance so that the listener callbacks and onBackPressed can reach it;
		// until this runs they treat the tab as absent.
		accountsFragment = AccountsFragment.newInstance();
		
		return accountsFragment;
	}//createAccountsFragment

	final Fragment createFilesFragment() {

		VaultManager.log("FRAGMENT LOADING : FILES");
		filesFragment = BrowserController.newInstance();
		
		return filesFragment;
	}//createFilesFragment

	private void setupViewPager() {
		
		adView = (AdView) this.findViewById(R.id.adView);
		
		// With hints on, the ad view is shown and the periodic task is scheduled; otherwise the
		// view is hidden and no timer exists, which onDestroy allows for.
		if (VaultManager.showHints) {
			
			adView.setVisibility(View.VISIBLE);
			schedulePeriodicTask();
		}
		else {

			adView.setVisibility(View.GONE);
		}
		
		pagerAdapter = new LoggedInPagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new NavigationPageListener(this));
		viewPager.setAdapter(pagerAdapter);
	}//setupViewPager

	private void schedulePeriodicTask() {

		timer = new Timer();
		FrameTimerTask timerTask = new FrameTimerTask(this);

		// FrameTimerTask first runs after 10 seconds and then every 10 seconds on the Timer
		// thread, until onDestroy cancels it.
		timer.scheduleAtFixedRate(timerTask, 10000, 10000);
	}
	
	/**
	 * Two flags give three stages: the first qualifying visit sets only RATE_APP1, the second
	 * shows the prompt and sets RATE_APP2, and later visits do nothing.
	 */
	private void maybeShowRatePrompt() {
		
		boolean visitedBefore = vaultManager.getBooleanPreference(this, "RATE_APP1", false);
		boolean promptShown = vaultManager.getBooleanPreference(this, "RATE_APP2", false);
		
		if (!visitedBefore) {
			
			vaultManager.setBooleanPreference(this, "RATE_APP1", true);
		}
		else {
			
			if (!promptShown) {
				
				// Prompt to Rate
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setMessage(R.string.please_rate_the_app_text)
               .setCancelable(false)
               .setPositiveButton(R.string.rate_text, new UrlOpenClickListener(LoggedInFrameActivity.this))
               .setNegativeButton(R.string.cancel_text, new DismissDialogClickListener(LoggedInFrameActivity.this));
        AlertDialog alert = builder.create();
        alert.show();
				
				// Set right after showing, so the prompt appears once whichever button is pressed.
				vaultManager.setBooleanPreference(this, "RATE_APP2", true);
			}
		}
	}
}
