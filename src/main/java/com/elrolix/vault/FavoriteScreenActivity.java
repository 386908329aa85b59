/*
 * Shows favourite accounts and favourite files as two action-bar tabs, each linked to a page of a
 * ViewPager. Tab selection moves the pager to currentTab, and the pager's page-change listener
 * receives this activity. When hints are enabled, an ad view is shown along with a timer task that
 * starts after 10 seconds and repeats every 10 seconds; onDestroy cancels that timer. As on the
 * other vault screens, onResume registers a timeout receiver and checks the login state, and
 * onPause cancels the timer and unregisters the receiver.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdView;
import com.elrolix.vault.accounts.FavAccountsFragment;
import com.elrolix.vault.accounts.FavFilesFragment;
import com.elrolix.vault.core.FavoriteCallback;
import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.VaultManager;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Timer;

public class FavoriteScreenActivity extends SherlockFragmentActivity implements ActionBar.TabListener, FavoriteCallback {

	ViewPager pager;
	FavoritePagerAdapter pagerAdapter;

	private VaultManager dataManager;
	FavFilesFragment favFilesFragment;
	FavAccountsFragment favAccountsFragment;
	/**
	 * Selected tab and page index; it starts from the "current_type" extra and is passed on when
	 * leaving for the file list.
	 */
	int currentTab = 0;
	private FavoriteRefreshReceiver timeoutReceiver;

	AdView adView;
	private Timer timer;

	/**
	 * True while the tab-selected event caused by adding the tabs is still expected; that event
	 * must not overwrite currentTab.
	 */
	private boolean skipTabSelection = true;
	/**
	 * Matches the order in which setupTabs adds the tabs: accounts first, then files.
	 */
	private final int accountsTabIndex = 0;
	private final int filesTabIndex = 1;

	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Also creates the pager and its adapter, so it must run before setupTabs, whose tab events
	 * use pager.
	 */
	private void setupAds() {
		adView = (AdView) findViewById(R.id.adView);
		if (VaultManager.showHints) {
			adView.setVisibility(View.VISIBLE);
			startAdRefresh();
		} else {
			adView.setVisibility(View.GONE);
		}
		pagerAdapter = new FavoritePagerAdapter(this, getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new FavoritePageChangeListener(this));
		pager.setAdapter(pagerAdapter);
	}

	private void setupTabs() {
		ActionBar.Tab tab1 = getSupportActionBar().newTab();
		ActionBar.Tab tab2 = getSupportActionBar().newTab();
		tab1.setText(R.string.favorite_accounts_text);
		tab2.setText(R.string.favorite_files_text);

		tab1.setTabListener(this);
		tab2.setTabListener(this);

		getSupportActionBar().addTab(tab1);
		getSupportActionBar().addTab(tab2);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.favorite_text);
		getSupportActionBar().setIcon(R.drawable.fav_on_icon);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		VaultManager.log("CURRENT FRAGMENT : " + currentTab);
		// Restores the tab requested by the intent once both tabs exist.
		getSupportActionBar().setSelectedNavigationItem(currentTab);
	}

	private void startAdRefresh() {
		timer = new Timer();
		// The first run comes 10000 ms after scheduling and later runs every 10000 ms; onDestroy
		// cancels the timer.
		timer.scheduleAtFixedRate(new FavoriteRefreshTimerTask(this), 10000, 10000);
	}

	
	@Override
	public void onFavoriteSelected(FileItem file) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_fav_screen);
		EasyTracker.getInstance().activityStart(this);
		dataManager = VaultManager.getInstance();
		if (getIntent().getExtras() != null) {
			currentTab = getIntent().getExtras().getInt("current_type");
		}

		// Set before setupTabs so the first selection event keeps the tab taken from the intent.
		skipTabSelection = true;
		setupAds();
		setupTabs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.settings_text).setIcon(R.drawable.action_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.files_text).setIcon(R.drawable.navigation_forward).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 opens settings with request code 102; item 1 opens the file list on the current
		// tab and finishes this screen.
		switch (item.getItemId()) {
		case 0: {
			Intent intent = new Intent(this, SettingsScreenActivity.class);
			startActivityForResult(intent, 102);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
		}
			break;
		case 1: {
			Intent intent = new Intent(this, LoggedInFrameActivity.class);
			intent.putExtra("current_fragment", currentTab);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
		}
			break;
		default:
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null when ads were hidden and no refresh was started.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		((MyApplicationClass) getApplication()).cancelTimer();
		// Nulled after unregistering so the receiver is only unregistered while it is registered.
		if (timeoutReceiver != null) {
			unregisterReceiver(timeoutReceiver);
			timeoutReceiver = null;
		}
		VaultManager.log("UNREGISTERING TIMER : FAVORITE SCREEN");
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.elrolix.vault.timeout");
		timeoutReceiver = new FavoriteRefreshReceiver(this);
		registerReceiver(timeoutReceiver, filter);
		
		VaultManager.log("REGISTERING TIMER : FAVORITE SCREEN");
		// A logged-out session goes straight to login; otherwise the application's timeout is
		// reset.
		if (!dataManager.isLoggedIn()) {
			goToMain();
		} else {
			((MyApplicationClass) getApplication()).resetTimer();
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The first call comes from adding the tabs and keeps the tab requested in the intent
		if (skipTabSelection) {
			skipTabSelection = false;
		} else {
			currentTab = tab.getPosition();
		}
		// Both branches move the pager, so the first event shows the requested page and later ones
		// follow the tab the user picked.
		pager.setCurrentItem(currentTab);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onUserInteraction() {
		((MyApplicationClass) getApplication()).resetTimer();
	}

}
