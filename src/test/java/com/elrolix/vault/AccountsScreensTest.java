/*
 * Drives the account screens end to end under Robolectric. Each test logs in through
 * signUpAndLogIn, seeds data straight through VaultManager, then opens real activities and acts on
 * their views, menus and dialogs. List contents are compared as one string built by rows, and
 * waitFor keeps calling idle until background loads settle. result closes a screen started for a
 * result, feeds its result to the parent and returns the screen the parent starts next. Menu items
 * are addressed by numeric id, so an id's meaning depends on the screen and on whether a selection
 * is active.
 */
package com.elrolix.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.Folder;
import com.elrolix.vault.core.PhotoEntry;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The logged-in frame, categories, accounts and favourite accounts, run from their screens. */
public class AccountsScreensTest extends AppTestCase {

	/**
	 * The finally resets the static currentTab, which outlives this test, so later tests start on
	 * the first tab.
	 */
	@Test
	public void frameKeepsTabsAndPagesInStepAndItsButtonsFollowTheTab() {
		LoggedInFrameActivity frame = open(logIn());
		ViewPager pager = (ViewPager) frame.findViewById(R.id.pager);
		try {
			click(frame, R.id.settingsBtn);
			assertScreen(SettingsScreenActivity.class, nextScreen());
			// Swiping the pager must move the action bar tab, and tapping a tab label must move
			// the pager. The help text follows the current page.
			pager.setCurrentItem(1);
			idle();
			assertEquals(1, frame.getSupportActionBar().getSelectedNavigationIndex());
			click(frame, R.id.helpBtn);
			assertEquals(frame.getString(R.string.tutorial_files_text), message());
			clickText(frame, R.string.accounts_text);
			assertEquals(0, pager.getCurrentItem());
			click(frame, R.id.helpBtn);
			assertEquals(frame.getString(R.string.tutorial_account_types_text), message());
			clickText(frame, R.string.files_text);
			assertEquals(1, pager.getCurrentItem());
			click(frame, R.id.favBtn);
			Intent favorites = nextScreen();
			assertScreen(FavoriteScreenActivity.class, favorites);
			assertEquals(1, favorites.getIntExtra("current_type", -1));
		} finally {
			LoggedInFrameActivity.currentTab = 0;
		}
	}

	@Test
	public void theSecondStartAsksOnceForARating() {
		Intent login = logIn();
		LoggedInFrameActivity frame = open(login);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		frame.onBackPressed();
		assertTrue(frame.isFinishing());
		open(login);
		assertEquals(app.getString(R.string.please_rate_the_app_text), message());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent rate = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(VaultManager.marketUrl, rate.getDataString());
		// reset clears the latest dialog, so the check below sees only a dialog raised by the
		// third start.
		ShadowAlertDialog.reset();
		open(login);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void categoriesAreListedAddedRenamedSortedSearchedAndDeleted() {
		Intent login = logIn();
		// One account goes into Bank Accounts. The new user also has Internet Accounts, which
		// holds nothing.
		int bank = addAccount("Bank Accounts", "Savings", false, "Password", "s1");
		LoggedInFrameActivity frame = open(login);
		ListView list = (ListView) frame.findViewById(R.id.cat_list);
		waitFor(list, "[Bank Accounts 1, Internet Accounts 0]");

		clickMenu(frame, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) dialog.findViewById(R.id.catname);
		// Add with an empty name sets the error and keeps the dialog open.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(frame.getString(R.string.category_required_error), name.getError());
		assertTrue(dialog.isShowing());
		name.setText("Email");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Categories show in name order, so Email lands between the two.
		waitFor(list, "[Bank Accounts 1, Email 0, Internet Accounts 0]");
		// The row menu button opens the rename dialog, filled with the current name.
		list.getChildAt(1).findViewById(R.id.listmenubtn).performClick();
		idle();
		name = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.catname);
		assertEquals("Email", name.getText().toString());
		name.setText("Mail");
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(list, "[Bank Accounts 1, Internet Accounts 0, Mail 0]");

		// Pins each sort item's order for these rows. 10 reverses the names, 9 and 12 give name
		// order, and 11 puts the one category with an account last.
		assertRows(frame, 10, list, "[Mail 0, Internet Accounts 0, Bank Accounts 1]");
		assertRows(frame, 9, list, "[Bank Accounts 1, Internet Accounts 0, Mail 0]");
		assertRows(frame, 11, list, "[Internet Accounts 0, Mail 0, Bank Accounts 1]");
		assertRows(frame, 12, list, "[Bank Accounts 1, Internet Accounts 0, Mail 0]");
		// The search ignores case, and back first clears it instead of finishing the screen.
		search(frame, 1, "ban");
		assertEquals("[Bank Accounts 1]", rows(list));
		frame.onBackPressed();
		assertEquals("[Bank Accounts 1, Internet Accounts 0, Mail 0]", rows(list));
		assertFalse(frame.isFinishing());

		// The long press, item 6 and the tap on row 1 leave two categories selected, as the plural
		// for 2 shows. Only Internet Accounts survives the delete.
		longPress(list, 0);
		clickMenu(frame, 6);
		tap(list, 1);
		clickMenu(frame, 5);
		assertEquals(app.getResources().getQuantityString(R.plurals.no_files_to_delete_account_type, 2, 2), message());
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(list, "[Internet Accounts 0]");
		// Deleting a category must remove its accounts too.
		VaultManager.getInstance().loadAccounts(bank);
		assertEquals(0, VaultManager.getInstance().getAccounts().size());
		frame.onBackPressed();
		assertTrue(frame.isFinishing());
	}

	@Test
	public void aCategorysAccountsAreListedStarredSortedSearchedOpenedSharedAndDeleted() {
		Intent login = logIn();
		// Rows first show in insertion order, and alpha's Website value is empty.
		addAccount("Bank Accounts", "Zeta", false, "Password", "z1");
		addAccount("Bank Accounts", "alpha", false, "Password", "a1", "Website", "");
		addAccount("Bank Accounts", "Mid", false, "Website", "m.example");
		LoggedInFrameActivity frame = open(login);
		Intent category = category(frame, "[Bank Accounts 3, Internet Accounts 0]", 0);
		FolderDataActivity screen = open(category);
		ListView list = accounts(screen, "[Zeta, alpha, Mid]");
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.row_icon);
		assertEquals(R.drawable.logo_bank, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Starring a row changes both the row and the stored favourites.
		list.getChildAt(2).findViewById(R.id.favbtn).performClick();
		assertEquals("[Zeta, alpha, Mid *]", rows(list));
		VaultManager.getInstance().loadFavoriteAccounts();
		assertEquals("Mid", ((Folder) VaultManager.getInstance().getFavoriteAccounts().get(0)).getTitle());
		// Name sorts ignore case, so alpha comes before Mid; item 10 puts the favourite first.
		assertRows(screen, 8, list, "[alpha, Mid *, Zeta]");
		assertRows(screen, 9, list, "[Zeta, Mid *, alpha]");
		assertRows(screen, 10, list, "[Mid *, Zeta, alpha]");
		search(screen, 1, "ZE");
		assertEquals("[Zeta]", rows(list));
		// Opening an account from a search and coming back keeps the sort but drops the search.
		tap(list, 0);
		assertEquals("Zeta", ((AccountDetailActivity) open(nextScreen())).getSupportActionBar().getTitle());
		screen.onBackPressed();
		assertEquals("[Mid *, Zeta, alpha]", rows(list));

		// These steps leave Zeta and alpha selected. The share text separates accounts with blank
		// lines and skips alpha's empty Website.
		longPress(list, 0);
		clickMenu(screen, 5);
		tap(list, 0);
		clickMenu(screen, 7);
		assertEquals("Zeta\n\nPassword : z1\n\n\nalpha\n\nPassword : a1\n\n\n", sharedText());
		// The next long press and taps on rows 0 and 2 select two accounts, as the plural for 2
		// shows, and only Zeta is left.
		longPress(list, 0);
		tap(list, 0);
		tap(list, 2);
		clickMenu(screen, 4);
		assertEquals(app.getResources().getQuantityString(R.plurals.no_files_to_delete_accounts, 2, 2), message());
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(list, "[Zeta]");
		screen.onBackPressed();
		// Going back hands the frame a result, after which the category count drops to 1.
		result(frame, category, screen);
		waitFor((ListView) frame.findViewById(R.id.cat_list), "[Bank Accounts 1, Internet Accounts 0]");
	}

	@Test
	public void anAccountIsAddedWithItsFieldsCategoryAndIcon() {
		LoggedInFrameActivity frame = open(logIn());
		ListView categories = (ListView) frame.findViewById(R.id.cat_list);
		waitFor(categories, "[Bank Accounts 0, Internet Accounts 0]");
		clickMenu(frame, 4);
		Intent add = nextScreen();
		AccountDetailActivity form = open(add);
		// Saving with nothing typed flags the account name.
		click(form, R.id.add_btn);
		assertEquals(form.getString(R.string.account_required_txt), ((EditText) form.findViewById(R.id.account_name_text)).getError());
		// Two extra field rows, both left empty, flag the type of the first and the data of the
		// second.
		clickMenu(form, 1);
		clickMenu(form, 1);
		ViewGroup fields = (ViewGroup) form.findViewById(R.id.addMoreTextLayout);
		click(form, R.id.add_btn);
		assertEquals(form.getString(R.string.type_required_txt), ((EditText) fields.getChildAt(0).findViewById(R.id.type_name_text)).getError());
		assertEquals(form.getString(R.string.data_required_txt), ((EditText) fields.getChildAt(1).findViewById(R.id.data_text)).getError());
		type(form, R.id.account_name_text, "Mail");
		type(form, R.id.login_text, "ann");
		type(form, R.id.password_text, "s3cret");
		((EditText) fields.getChildAt(0).findViewById(R.id.type_name_text)).setText("PIN");
		((EditText) fields.getChildAt(0).findViewById(R.id.data_text)).setText("4321");
		// The second field row is removed, so only the PIN field is saved.
		fields.getChildAt(1).findViewById(R.id.delete_field_btn).performClick();
		((Spinner) form.findViewById(R.id.account_cat_spinner)).setSelection(1);
		click(form, R.id.icon_account_img);
		GridView icons = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.iconsGridView);
		assertEquals("logo_barchart", icons.getAdapter().getItem(2));
		icons.performItemClick(icons.getChildAt(2), 2, 2);
		click(form, R.id.add_btn);
		result(frame, add, form);

		FolderDataActivity screen = open(category(frame, "[Bank Accounts 0, Internet Accounts 1]", 1));
		ListView list = accounts(screen, "[Mail]");
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.row_icon);
		assertEquals(R.drawable.logo_barchart, shadowOf(icon.getDrawable()).getCreatedFromResId());
		tap(list, 0);
		AccountDetailActivity view = open(nextScreen());
		// Login and password come out labelled, ahead of the extra PIN field.
		assertEquals("Mail\n\nUsername / Login : ann\nPassword : s3cret\nPIN : 4321", share(view));
	}

	@Test
	public void accountsAreViewedSwipedSharedEditedAndDeleted() {
		Intent login = logIn();
		addAccount("Bank Accounts", "Zeta", false, "Password", "z1");
		addAccount("Bank Accounts", "alpha", false, "Password", "a1", "Website", "");
		FolderDataActivity screen = open(category(open(login), "[Bank Accounts 2, Internet Accounts 0]", 0));
		ListView list = accounts(screen, "[Zeta, alpha]");
		tap(list, 0);
		Intent shown = nextScreen();
		AccountDetailActivity view = open(shown);
		assertEquals("Zeta", view.getSupportActionBar().getTitle());
		assertEquals("Zeta\n\nPassword : z1", share(view));
		((ViewPager) view.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		assertEquals("alpha", view.getSupportActionBar().getTitle());
		assertEquals("a1", ((TextView) view.accountFragments[1].getView().findViewById(R.id.data_txt)).getText());
		assertEquals("alpha\n\nPassword : a1", share(view));

		// Edit closes the view with a result, and the parent then opens the edit form.
		clickMenu(view, R.id.menu_edit);
		Intent editing = result(screen, shown, view);
		AccountDetailActivity edit = open(editing);
		// The edit form offers delete as item 4 and is filled with the current values.
		assertEquals(edit.getString(R.string.delete_text), menu(edit, 4).findItem(4).getTitle());
		assertEquals("a1", ((EditText) edit.findViewById(R.id.password_text)).getText().toString());
		type(edit, R.id.account_name_text, "Beta");
		type(edit, R.id.website_text, "b.example");
		click(edit, R.id.add_btn);
		result(screen, editing, edit);
		waitFor(list, "[Zeta, Beta]");

		tap(list, 1);
		shown = nextScreen();
		view = open(shown);
		// The website now has a value, so it joins the share text.
		assertEquals("Beta\n\nPassword : a1\nWebsite : b.example", share(view));
		// Delete needs the confirming press, after which the list keeps only Zeta.
		clickMenu(view, R.id.menu_delete);
		press(AlertDialog.BUTTON_POSITIVE);
		result(screen, shown, view);
		waitFor(list, "[Zeta]");
	}

	@Test
	public void favouriteAccountsAreListedOpenedSharedAndTheMenuLeadsOn() {
		Intent login = logIn();
		addAccount("Bank Accounts", "Vault", true, "Password", "v1");
		addAccount("Bank Accounts", "Plain", false, "Password", "p1");
		addAccount("Internet Accounts", "Mail", true, "Username / Login", "ann");
		LoggedInFrameActivity frame = open(login);
		Intent category = category(frame, "[Bank Accounts 2, Internet Accounts 1]", 0);
		FolderDataActivity screen = open(category);
		// The favourites button closes the category screen with a result. The frame then opens
		// favourites for page 0.
		click(screen, R.id.favBtn);
		Intent intent = result(frame, category, screen);
		assertEquals(0, intent.getIntExtra("current_type", -1));
		FavoriteScreenActivity favorites = open(intent);
		// The list spans categories and holds only starred accounts.
		ListView list = accounts(favorites, "[Vault, Mail]");
		tap(list, 1);
		AccountDetailActivity view = open(nextScreen());
		assertEquals("Mail", view.getSupportActionBar().getTitle());
		// The detail pager holds the favourites, so Mail is at index 1 and shows its own category.
		assertEquals("Internet Accounts", ((TextView) view.accountFragments[1].getView().findViewById(R.id.acct_type_data_txt)).getText());

		// After the long press, items 1 and 2 lead to sharing both favourites. Once the selection
		// ends, item 0 opens settings and item 1 returns to the frame on page 0.
		longPress(list, 0);
		clickMenu(favorites, 1);
		clickMenu(favorites, 2);
		assertEquals("Vault\n\nPassword : v1\n\n\nMail\n\nUsername / Login : ann\n\n\n", sharedText());
		clickMenu(favorites, 0);
		assertScreen(SettingsScreenActivity.class, nextScreen());
		clickMenu(favorites, 1);
		intent = nextScreen();
		assertScreen(LoggedInFrameActivity.class, intent);
		assertEquals(0, intent.getIntExtra("current_fragment", -1));
	}

	@Test
	public void emptySelectionsAndCancelsChangeNothingAndAnAccountNeedsACategory() {
		Intent login = logIn();
		addAccount("Internet Accounts", "Mail", false, "Password", "m1");
		LoggedInFrameActivity frame = open(login);
		Intent category = category(frame, "[Bank Accounts 0, Internet Accounts 1]", 1);
		FolderDataActivity screen = open(category);
		ListView list = accounts(screen, "[Mail]");
		// Adding from a category screen preselects that category in the form.
		clickMenu(screen, 2);
		AccountDetailActivity form = open(nextScreen());
		assertEquals("Internet Accounts", ((Spinner) form.findViewById(R.id.account_cat_spinner)).getSelectedItem());
		click(form, R.id.cancel_btn);
		assertTrue(form.isFinishing());

		// With nothing selected, share (7) and delete (4) only toast. The reset lets the second
		// toast be checked on its own.
		longPress(list, 0);
		clickMenu(screen, 7);
		waitForToast(R.string.please_select_accounts_text);
		ShadowToast.reset();
		clickMenu(screen, 4);
		waitForToast(R.string.please_select_accounts_text);
		// After the delete dialog is cancelled, the menu no longer has item 7.
		clickMenu(screen, 5);
		clickMenu(screen, 4);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(menu(screen, 7));
		// Home closes the screen with a result for the frame.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		result(frame, category, screen);

		ListView categories = (ListView) frame.findViewById(R.id.cat_list);
		// Deleting categories needs a selection. Once all are deleted, the empty text shows and
		// adding an account asks for a category first.
		longPress(categories, 0);
		clickMenu(frame, 5);
		waitForToast(R.string.please_select_account_types_text);
		clickMenu(frame, 6);
		clickMenu(frame, 5);
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(categories, "[]");
		assertTrue(frame.findViewById(R.id.noContentText).isShown());
		clickMenu(frame, 4);
		assertEquals(frame.getString(R.string.add_account_no_cat_text), message());
	}

	private Intent logIn() {
		return signUpAndLogIn("1357");
	}

	/**
	 * Finds the category by title among freshly loaded categories; the last match wins, and 0 is
	 * used when none matches. It stores an account there with the logo_bank icon. fields are
	 * name/value pairs, so their count must be even. Returns the category id.
	 */
	private int addAccount(String category, String name, boolean favorite, String... fields) {
		VaultManager vault = VaultManager.getInstance();
		vault.loadCategories(Session.getInstance().getUid());
		int id = 0;
		for (Object item : vault.getCategories()) {
			if (((AccountItem) item).getTitle().equals(category)) {
				id = ((AccountItem) item).getId();
			}
		}
		Folder account = new Folder(id, name, "logo_bank", 0, 0, favorite, false);
		for (int i = 0; i < fields.length; i += 2) {
			account.addField(new PhotoEntry(0, 0, fields[i], fields[i + 1]));
		}
		vault.addAccount(Session.getInstance().getUid(), account);
		return id;
	}

	/** Taps a category once the list shows these rows; returns the screen it opens. */
	private Intent category(LoggedInFrameActivity frame, String rows, int position) {
		ListView categories = (ListView) frame.findViewById(R.id.cat_list);
		waitFor(categories, rows);
		tap(categories, position);
		return nextScreen();
	}

	private ListView accounts(Activity screen, String rows) {
		ListView list = (ListView) screen.findViewById(R.id.account_list);
		waitFor(list, rows);
		return list;
	}

	/** The rows as shown: title, then the account count of a category or the star of an account. */
	private String rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter with no recycled view, so rows off screen
			// count too and every row reflects current data.
			View row = list.getAdapter().getView(i, null, list);
			TextView count = (TextView) row.findViewById(R.id.noItemsTxt);
			ImageView star = (ImageView) row.findViewById(R.id.favbtn);
			// A noItemsTxt view marks a category row, which shows its count. An account row gets "
			// *" only when its star is visible and drawn from fav_on_icon. Example: "[Bank
			// Accounts 1, Internet Accounts 0]".
			rows.add(((TextView) row.findViewById(R.id.mainTitle)).getText() + (count != null ? " " + count.getText()
					: star.getVisibility() == View.VISIBLE && shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.fav_on_icon ? " *" : ""));
		}
		return rows.toString();
	}

	private void waitFor(ListView list, String rows) {
		// Tries up to 1000 idle passes, then the assert reports the last rows seen.
		for (int i = 0; i < 1000 && !rows.equals(rows(list)); i++) {
			idle();
		}
		assertEquals(rows, rows(list));
	}

	/** Taps a menu item and checks the rows the list then shows. */
	private void assertRows(Activity screen, int item, ListView list, String rows) {
		clickMenu(screen, item);
		assertEquals(rows, rows(list));
	}

	private void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	private void longPress(ListView list, int position) {
		// Calls the long-click listener directly, so the list must have one.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		idle();
	}

	private void clickText(Activity screen, int text) {
		List<View> views = new ArrayList<View>();
		collect(screen.getWindow().getDecorView(), views, TextView.class);
		for (View view : views) {
			// Clicks the parent of every TextView with this text; here it is used for the tab
			// labels.
			if (screen.getString(text).equals(((TextView) view).getText().toString())) {
				((View) view.getParent()).performClick();
			}
		}
		idle();
	}

	private void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Waits for a screen started for a result to finish, hands the result back and returns the screen started next. */
	private Intent result(Activity parent, Intent started, Activity screen) {
		// Waits for the screen to finish, then gives its result code and intent to the parent.
		for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
			idle();
		}
		shadowOf(parent).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Sends the account shown through the share item, to a mail app, and returns the text sent. */
	private String share(Activity screen) {
		ComponentName mail = new ComponentName("org.mail", "org.mail.Send");
		// Registers a mail activity that accepts text/plain ACTION_SEND, so the share submenu has
		// a target. Its first entry is then run and the text sent is read back.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			// The MIME type is fixed, so this only meets the checked exception.
			throw new AssertionError(e);
		}
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
		clickMenu(screen, R.id.menu_share).findItem(R.id.menu_share).getSubMenu().performIdentifierAction(0, 0);
		return nextScreen().getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The text of the chooser a selection's share opens. */
	private String sharedText() {
		Intent chooser = nextScreen();
		// A selection's share goes through a chooser, so the text sits in the wrapped intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private void waitForToast(int text) {
		for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
			idle();
		}
		assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private String message() {
		// String.valueOf turns a null message into "null" instead of throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
