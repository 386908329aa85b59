/*
 * Shows one list screen: the accounts of a category when currentMode is 0, or the files of a
 * folder when it is 1, chosen from the "current_fragment" extra. The chosen fragment replaces the
 * main layout, and a custom action-bar view holds favourite, settings and help buttons. Favourite
 * toggles and file moves coming from elsewhere reach the fragment only when its mode is the active
 * one. Back first clears an open search and otherwise closes the screen, returning result 333 from
 * the account list or 444 from the file list, each with isRefresh false. When hints are enabled,
 * an ad timer repeats every 10 seconds, and onResume sends logged-out users to login.
 */
package com.elrolix.vault;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdView;
import com.elrolix.vault.accounts.AccountListFragment;
import com.elrolix.vault.accounts.FileListFragment;
import com.elrolix.vault.accounts.Refreshable;
import com.elrolix.vault.accounts.TaskCallback;
import com.elrolix.vault.core.FavoriteCallback;
import com.elrolix.vault.core.FavoriteSelectListener;
import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.Folder;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.dialogs.FolderPickListener;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Timer;

public class FolderDataActivity extends SherlockFragmentActivity implements FolderPickListener, Refreshable, TaskCallback, FavoriteCallback,
		FavoriteSelectListener {

	/**
	 * Static, so an intent without extras leaves the mode set by the previous instance of this
	 * activity.
	 */
	static int currentMode = 0;

	private VaultManager dataManager;
	
	AdView adView;

	private Timer timer;

	/**
	 * Folder read from the "folder" extra when mode is 1 and passed to the file list fragment.
	 */
	com.elrolix.vault.core.FolderItem folder;

	/**
	 * Category read from the "category" extra when mode is 0 and passed to the account list
	 * fragment.
	 */
	com.elrolix.vault.core.AccountItem category;

	AccountListFragment accountFragment;

	FileListFragment fileFragment;

	private void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	private void setupActionBar() {
		// UI options set before the custom view is attached to the action bar.
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

		View customView = LayoutInflater.from(this).inflate(R.layout.navigation_custom_home, null);

		ImageButton favBtn = (ImageButton) customView.findViewById(R.id.favBtn);
		favBtn.setOnClickListener(new FolderFavoriteClickListener(this));

		ImageButton settingsBtn = (ImageButton) customView.findViewById(R.id.settingsBtn);
		settingsBtn.setOnClickListener(new FolderSettingsClickListener(this));

		ImageButton helpBtn = (ImageButton) customView.findViewById(R.id.helpBtn);
		helpBtn.setOnClickListener(new FolderActionClickListener(this));

		// Wraps its content and sits at the right edge, vertically centred.
		getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	final void showAccountsHelp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.help_text);
		builder.setMessage(R.string.tutorial_accounts_text).setCancelable(true)
				.setPositiveButton(R.string.ok_caps_text, new FolderDismissDialogListener(this));
		android.app.AlertDialog alert = builder.create();
		alert.show();
	}

	final void showFilesHelp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.help_text);
		builder.setMessage(R.string.tutorial_files_list_text).setCancelable(true)
				.setPositiveButton(R.string.ok_caps_text, new FolderCancelDialogListener(this));
		android.app.AlertDialog alert = builder.create();
		alert.show();
	}

	private void setupAds() {
		adView = (AdView)findViewById(R.id.adView);	
		if (VaultManager.showHints) {
			adView.setVisibility(View.VISIBLE);
			startAdRefresh();
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets currentMode before creating the fragment, so the callbacks below route to it.
	 */
	private void showAccountFragment() {
		currentMode = 0;
		accountFragment = AccountListFragment.newInstance(category);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The transaction goes on the back stack, but onBackPressed handles Back itself in modes 0
		// and 1.
		ft.addToBackStack(null);
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_right);
		ft.replace(R.id.main_layout, accountFragment);
		ft.commit();
	}

	private void showFileFragment() {
		currentMode = 1;
		fileFragment = FileListFragment.newInstance(folder);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.addToBackStack(null);
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_right);
		ft.replace(R.id.main_layout, fileFragment);
		ft.commit();
	}
	
	private void startAdRefresh() {
		timer = new Timer();
		// The first run comes after 10000 ms and later runs every 10000 ms; onDestroy cancels the
		// timer.
		timer.scheduleAtFixedRate(new FolderRefreshTimerTask(this), 10000, 10000);
	}

	@Override
	public void closeAccountList() {
		Intent i = new Intent();
		i.putExtra("isRefresh", false);
		setResult(333, i);
		finish();
	}

	@Override
	public void onFavoriteSelected(Folder account) {
		// Ignored unless the account list is the active, created fragment.
		if (currentMode == 0 && accountFragment != null) {
			accountFragment.toggleAccount(account);
		}
	}

	@Override
	public void onFavoriteSelected(FileItem file) {
		if (currentMode == 1 && fileFragment != null) {
			fileFragment.toggleFavorite(file);
		}
	}

	@Override
	public void addFileToFolder(String file, String folder) {
	}

	@Override
	public void addFilesToFolder(ArrayList fileList, String folder) {
		// Files are moved only while the file list is the active, created fragment.
		if (currentMode == 1 && fileFragment != null) {
			fileFragment.moveFiles(fileList, folder);
		}
	}

	@Override
	public void closeFileList() {
		Intent i = new Intent();
		i.putExtra("isRefresh", false);
		setResult(444, i);
		finish();
	}

	@Override
	public void addPathsToFolder(ArrayList itemPaths, String targetPath) {

	}

	@Override
	public void onBackPressed() {
		// In either list mode, Back first clears an open search and otherwise closes the screen
		// with a result; other modes fall back to the default behaviour.
		switch (currentMode) {
		case 0: {
			if (accountFragment != null && accountFragment.searchView.isShown()) {
				accountFragment.collapseSearch();
			} else {
				closeAccountList();
			}
		}
			break;
		case 1: {
			if (fileFragment != null && fileFragment.searchView.isShown()) {
				fileFragment.clearSearch();
			} else {
				closeFileList();
			}
		}
			break;
		default:
			super.onBackPressed();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loggedin);
		EasyTracker.getInstance().activityStart(this);
		dataManager = VaultManager.getInstance();
		// A missing "current_fragment" key reads as 0, which selects the account list.
		if (getIntent().getExtras() != null) {
			currentMode = getIntent().getExtras().getInt("current_fragment");
		}

		// Modes other than 0 all load the folder and show the file list.
		if (currentMode == 0) {
			category = (com.elrolix.vault.core.AccountItem) getIntent().getExtras().getSerializable("category");
			showAccountFragment();
		} else {
			folder = (com.elrolix.vault.core.FolderItem) getIntent().getExtras().getSerializable("folder");
			showFileFragment();
		}

		// The action bar and ads are set up after the fragment transaction has been committed.
		setupActionBar();
		setupAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is null when hints were off and no refresh was started.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged-out users go to login; otherwise the session timeout restarts.
		if (!dataManager.isLoggedIn()) {
			goToMain();
		} else {
			((MyApplicationClass) getApplication()).resetTimer();
		}
	}

	@Override
	public void onUserInteraction() {
		((MyApplicationClass) getApplication()).resetTimer();
	}
}
