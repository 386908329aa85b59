/*
 * Lets the user add an account (mode 1), edit one (mode 2) or page through saved accounts (mode
 * 3), with the mode read from the launching intent in onCreate. In the two form modes setupForm
 * builds the screen from the shared categories list and the account being edited, and extra field
 * rows are kept in fieldViews. In display mode setupViewPager shows accountList starting at
 * position, and the menu offers share, edit and delete. The click and page listeners are each
 * given this activity. onResume registers a timeout receiver and sends the user to the login
 * screen when the vault is not logged in; onPause cancels the application timer and unregisters
 * that receiver.
 */
package com.elrolix.vault;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.elrolix.vault.accounts.AccountDetailFragment;
import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.Folder;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.dialogs.IconPickerDialog;
import com.elrolix.vault.dialogs.OnIconSelectedListener;
import com.elrolix.vault.widgets.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends SherlockFragmentActivity implements OnIconSelectedListener {

	/**
	 * Singleton fetched in onCreate; it supplies the categories, the account lists and the
	 * logged-in state.
	 */
	VaultManager dataManager;

	/**
	 * Category to preselect: in mode 1 it comes from the optional "category" extra and may be
	 * null; in modes 2 and 3 it is looked up by the account's category id.
	 */
	private AccountItem category;

	/**
	 * Account being edited (mode 2) or shown first (mode 3); it stays null in mode 1, so the
	 * mode-2 and mode-3 paths must not run without it.
	 */
	Folder account;

	ArrayList categories;

	EditText accountNameText;
	EditText loginText;
	EditText passwordText;
	EditText websiteText;
	
	LinearLayout fieldContainer;

	/**
	 * Extra field rows in the order addFieldRow added them; each row's delete listener is given
	 * its index in this list.
	 */
	ArrayList fieldViews;
	
	private ImageButton iconButton;
	private Button cancelButton;
	Spinner categorySpinner;

	private Button addButton;
	/**
	 * 1 = add form, 2 = edit form, 3 = display pager; onCreate replaces the default with the
	 * intent's "Mode" extra.
	 */
	int mode = 1;
	String imageName = "";
	/**
	 * Set to accountList's size in mode 3 only; it sizes accountFragments, which is an empty array
	 * in the other modes.
	 */
	int accountCount = 0;

	AccountDetailFragment[] accountFragments;
	
	ArrayList accountList;

	// Your ShareActionProvider
	ShareActionProvider shareProvider;

	private CustomViewPager pager;
	private PagerAdapter pagerAdapter;

	/**
	 * Index into accountList of the account the pager opens on.
	 */
	private int position = 0;

	private AccountRefreshReceiver timeoutReceiver;
	
	/**
	 * The clear-task flags plus finish() leave the login screen as the only activity, so Back
	 * cannot return to vault data.
	 */
	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	private void setupActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setDisplayShowTitleEnabled(true);

		getSupportActionBar().setNavigationMode(4);

		// Mode 3 takes the title from account, so account must be set before this is called.
		switch (mode) {
		case 1: {
			getSupportActionBar().setTitle(R.string.add_account_text);
		}
			break;
		case 2: {
			getSupportActionBar().setTitle(R.string.edit_account_text);
		}
			break;
		case 3: {
			getSupportActionBar().setTitle(account.getTitle());
		}
			break;
		}
	}

	/**
	 * Depends on position and accountCount, which onCreate sets in mode 3 before calling this.
	 */
	private void setupViewPager() {
		pager = (CustomViewPager) findViewById(R.id.pager);
		pagerAdapter = new AccountPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		pager.setOnPageChangeListener(new AccountPageChangeListener(this));
		accountFragments = new AccountDetailFragment[accountCount];
	}

	/**
	 * Needs categories and, in mode 2, account to be loaded first; it finds the form views, fills
	 * the category spinner and, when editing, pre-fills every field.
	 */
	private void setupForm() {
		fieldContainer = (LinearLayout) findViewById(R.id.addMoreTextLayout);
		iconButton = (ImageButton) findViewById(R.id.icon_account_img);
		iconButton.setOnClickListener(new AccountDetailClickListener(this));

		accountNameText = (EditText) findViewById(R.id.account_name_text);
		loginText = (EditText) findViewById(R.id.login_text);
		passwordText = (EditText) findViewById(R.id.password_text);
		websiteText = (EditText) findViewById(R.id.website_text);
		categorySpinner = (Spinner) findViewById(R.id.account_cat_spinner);
		categorySpinner.setOnItemSelectedListener(new AccountPositionSelectedListener(this));

		List<String> catList = new ArrayList<String>();
		// Stays 0 when no category matches, but the selection is applied only when category is
		// non-null; for example, category ids [5, 7, 9] with a category id of 7 give currentCat 1.
		int currentCat = 0;
		for (int i = 0; i < categories.size(); i++) {
			catList.add(((AccountItem) categories.get(i)).getTitle());
			if (category != null) {
				if (category.getId() == ((AccountItem) categories.get(i)).getId()) {
					currentCat = i;
				}
			}
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(dataAdapter);

		if (category != null) {
			categorySpinner.setSelection(currentCat);
		}

		// Reset before the mode-2 loop, because addFieldRow appends to this list.
		fieldViews = new ArrayList();

		addButton = (Button) findViewById(R.id.add_btn);

		String iconName = "";
		if (mode == 2) {
			addButton.setText(R.string.save_text);
			iconName = account.getIconName();
			int count = account.getFields().size();
			VaultManager.log("ACCOUNT DETAILS : " + count);
			for (int a = 0; a < count; a++) {
				VaultManager.log("ACCOUNT DETAILS : " + account.getFields().get(a).getName());
				// Only these three names fill the fixed boxes, and every other field gets its own
				// row; with fields "Username / Login", "Password" and "PIN", only PIN becomes a
				// row, at index 0.
				if (account.getFields().get(a).getName().equals("Username / Login")) {
					loginText.setText(account.getFields().get(a).getValue());
				} else if (account.getFields().get(a).getName().equals("Password")) {
					passwordText.setText(account.getFields().get(a).getValue());
				} else if (account.getFields().get(a).getName().equals("Website")) {
					websiteText.setText(account.getFields().get(a).getValue());
				} else {
					// Read before addFieldRow so that it indexes the row about to be appended.
					int fieldCount = fieldViews.size();
					addFieldRow();
					((EditText) ((View) fieldViews.get(fieldCount)).findViewById(R.id.type_name_text)).setText(account
							.getFields().get(a).getName());
					((EditText) ((View) fieldViews.get(fieldCount)).findViewById(R.id.data_text)).setText(account.getFields()
							.get(a).getValue());
				}
			}
			accountNameText.requestFocus();
			accountNameText.append(account.getTitle());
		} else {
			addButton.setText(R.string.add_account_text);
			iconName = "logo_bank";
		}

		// Sets the starting icon: the account's own icon when editing, otherwise "logo_bank".
		// iconButton has already been found at the top of this method.
		onIconSelected(iconName);

		cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new AccountCloseClickListener(this));

		addButton.setOnClickListener(new SaveAccountClickListener(this));
	}

	private void showDeleteDialog() {
		// A quantity of 1 selects the singular form of the plural string, for deleting a single
		// account.
		String msg = getResources().getQuantityString(R.plurals.no_files_to_delete_accounts, 1, 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.delete_text).setMessage(msg).setPositiveButton(R.string.yes_text, new DeleteAccountClickListener(this))
				.setNegativeButton(R.string.cancel_text, new NoOpClickListener(this));
		builder.create().show();
	}

	final void showChooseIconDialog() {
		IconPickerDialog dlg = new IconPickerDialog();
		dlg.setShowsDialog(true);
		dlg.show(getSupportFragmentManager(), "ChooseIconDialog");
	}

	/**
	 * Inflates one name/value row, appends it to both the layout and fieldViews, focuses its name
	 * box, and wires its delete button with the row's index and view.
	 */
	private void addFieldRow() {
		// Converts 15 dp to pixels for the row's top margin; at a display density of 2.0 this
		// gives 30 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		View row = View.inflate(this, R.layout.add_field_layout, null);
		fieldContainer.addView(row);
		// The row's index in fieldViews, taken before the add.
		int rowIndex = fieldViews.size();
		fieldViews.add(row);

		((EditText) row.findViewById(R.id.type_name_text)).requestFocus();

		ImageButton deleteFieldBtn = (ImageButton) row.findViewById(R.id.delete_field_btn);
		deleteFieldBtn.setOnClickListener(new RemoveFieldClickListener(this, rowIndex, row));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, px, 0, 0);
		row.setLayoutParams(llp);
	}

	/**
	 * Checks every box instead of stopping at the first failure, so each empty box shows its own
	 * error; null entries in fieldViews are skipped.
	 */
	final boolean validateFields() {
		boolean valid = true;
		if (accountNameText.getText().toString().equals("")) {
			accountNameText.setError(getString(R.string.account_required_txt));
			valid = false;
		}

		for (View v : (ArrayList<View>) fieldViews) {
			if (v != null) {
				EditText typeText = (EditText) v.findViewById(R.id.type_name_text);
				if (typeText.getText().toString().equals("")) {
					typeText.setError(getString(R.string.type_required_txt));
					valid = false;
				}
				EditText dataEditText = (EditText) v.findViewById(R.id.data_text);
				if (dataEditText.getText().toString().equals("")) {
					dataEditText.setError(getString(R.string.data_required_txt));
					valid = false;
				}
			}
		}
		return valid;
	}

	// Builds the share intent from the account's non-empty fields
	Intent createShareIntent() {
		// Fields with empty values are left out; a title "Bank" with Login=joe and an empty
		// Password gives "Bank\n\nLogin : joe".
		String message = account.getTitle() + "\n";
		int count = account.getFields().size();
		for (int a = 0; a < count; a++) {
			if (!account.getFields().get(a).getValue().equals("")) {
				message = message + "\n" + account.getFields().get(a).getName() + " : "
						+ account.getFields().get(a).getValue();
			}
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		return shareIntent;
	}

	@Override
	public void onIconSelected(String iconName) {
		// The name is kept even when no drawable matches it.
		imageName = iconName;
		// getIdentifier returns 0 when no drawable has this name, and in that case push_icon is
		// shown.
		int drawableId = getResources().getIdentifier(imageName, "drawable", getPackageName());
		VaultManager.log("IMAGE NAME ID : " + imageName + "  " + drawableId);
		if (drawableId > 0) {
			iconButton.setImageDrawable(getResources().getDrawable(drawableId));
		} else {
			iconButton.setImageDrawable(getResources().getDrawable(R.drawable.push_icon));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataManager = VaultManager.getInstance();
		categories = dataManager.getCategories();
		// The intent must carry extras; a missing "Mode" reads as 0, no case below matches, and no
		// layout is set.
		mode = getIntent().getExtras().getInt("Mode");
		switch (mode) {
		case 1: {
			if (getIntent().getExtras().getSerializable("category") != null) {
				category = (AccountItem) getIntent().getExtras().getSerializable("category");
			}
			setContentView(R.layout.activity_add_account);
			setupActionBar();
			setupForm();
		}
			break;
		case 2: {
			// Mode 2 needs a serialized "account" extra, and its category is looked up from the
			// manager.
			account = (Folder) getIntent().getExtras().getSerializable("account");
			category = dataManager.getCategory(account.getCategoryId());
			setContentView(R.layout.activity_add_account);

			setupActionBar();
			setupForm();
		}
			break;
		case 3: {
			// "position" indexes either the favourites list or the full account list, as chosen by
			// "isFav"; a missing extra reads as 0.
			position = getIntent().getExtras().getInt("position");
			boolean isFav = getIntent().getExtras().getBoolean("isFav");
			if(isFav){
				accountList = dataManager.getFavoriteAccounts();
			}else{
				accountList = dataManager.getAccounts();
			}
			account = (Folder) accountList.get(position);
			category = dataManager.getCategory(account.getCategoryId());
			accountCount = accountList.size();
			// UI options are applied before setContentView builds the action bar.
			getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

			setContentView(R.layout.activity_display_account);
			setupActionBar();
			setupViewPager();
		}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The numeric item ids 1 and 4 added here are the ones handled in onOptionsItemSelected.
		switch (mode) {
		case 1: {
			MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.add_field_text);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
			break;
		case 2: {
			MenuItem item = menu.add(Menu.NONE, 4, Menu.NONE, R.string.delete_text);
			item.setIcon(R.drawable.ic_action_delete);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
			break;
		case 3: {
			getSupportMenuInflater().inflate(R.menu.menu_account_detail, menu);
			MenuItem shareItem = menu.findItem(R.id.menu_share);
			shareProvider = (ShareActionProvider) shareItem.getActionProvider();
			shareProvider.setShareHistoryFileName("share_history.xml");

			// Set the initial intent
			shareProvider.setShareIntent(createShareIntent());
		}
			break;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled. Edit returns result code 222 with the account and
		// closes this screen.
		switch (item.getItemId()) {
		case R.id.menu_delete: {
			showDeleteDialog();
		}
			break;
		case R.id.menu_edit: {
			Intent i = new Intent();
			i.putExtra("account", account);
			setResult(222, i);
			finish();
		}
			break;
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			finish();
			break;
		case 1: {
			addFieldRow();
		}
			break;
		case 4: {
			showDeleteDialog();
		}
			break;
		default:
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		((MyApplicationClass) getApplication()).cancelTimer();
		if (timeoutReceiver != null) {
			unregisterReceiver(timeoutReceiver);
			timeoutReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new receiver is registered on each resume, paired with the unregister in onPause.
		IntentFilter filter = new IntentFilter("com.elrolix.vault.timeout");
		timeoutReceiver = new AccountRefreshReceiver(this);
		registerReceiver(timeoutReceiver, filter);
		
		// When the session has ended, the user goes straight to login; otherwise the timeout is
		// extended.
		if (!dataManager.isLoggedIn()) {
			goToMain();
		} else {
			((MyApplicationClass) getApplication()).extendTimeout();
		}
	}

	@Override
	public void onUserInteraction() {
		((MyApplicationClass) getApplication()).extendTimeout();
	}
}
