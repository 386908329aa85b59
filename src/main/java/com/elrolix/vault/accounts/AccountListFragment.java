/*
 * Shows the accounts of one category and lets the user search, sort, favorite, multi-select and
 * delete them. reloadAccounts takes the manager's accounts, applies the remembered sort, copies
 * them into an unfiltered snapshot and rebuilds the list views. filterAccounts rebuilds the shown
 * list from that snapshot. The package's listeners and tasks read and write the shared fields
 * directly, including accounts, selectionMode and actionMode. Account screens are opened with
 * request 999, and their results are handled in onActivityResult.
 */
package com.elrolix.vault.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.elrolix.vault.AccountDetailActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.FavoriteAdapter;
import com.elrolix.vault.core.Folder;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists a category's accounts with search and sorting. It has a multi-select mode in which each
 * item's selected flag marks it as selected.
 */
public class AccountListFragment extends SherlockFragment {
	/**
	 * Taken from the singleton in onCreateView before the first fetch starts. The click listener
	 * and reloadAccounts read it.
	 */
	VaultManager vaultManager;
	public SearchView searchView;
	MenuItem menuSearchItem;

	private View rootView;
	private Refreshable callbacks;

	/**
	 * Ids for menu.add. They must differ from each other and from android.R.id.home, because
	 * onOptionsItemSelected switches on them.
	 */
	final private int menuSearch = 1;
	final private int menuAdd = 2;
	final private int menuSort = 3;
	final private int menuSortAsc = 8;
	final private int menuSortDesc = 9;
	final private int menuSortFavorite = 10;

	final private int modeNone = 4;
	final private int modeEdit = 5;

	final private int modeView = 7;

	/**
	 * Set by the long-click listener when selection starts. reloadAccounts and the delete Cancel
	 * handler finish it when it is non-null.
	 */
	ActionMode actionMode;

	/**
	 * These values are stored in sortMode. The value 0 means no sort, and applySortMode then keeps
	 * the manager's order.
	 */
	final private int sortModeAsc = 1;
	final private int sortModeDesc = 2;
	final private int sortModeFavorite = 3;

	private TextView emptyText;

	/**
	 * Kept across reloads and filtering so that the last chosen order is applied again.
	 */
	private int sortMode = 0;
	AccountItem category;

	/**
	 * Set to true by a long press. loadAccounts, filterAccounts, clearSelection and onCreateView
	 * reset it, and allSelected is reset with it.
	 */
	boolean selectionMode = false;
	boolean allSelected = false;

	/**
	 * An unfiltered snapshot taken in reloadAccounts. filterAccounts rebuilds accounts from it, so
	 * one search does not shrink the next.
	 */
	private ArrayList allAccounts;

	ListView listView;
	/**
	 * The list currently shown. List view positions index it, and the selected flags on its
	 * elements are the multi-select state.
	 */
	ArrayList<Folder> accounts;
	private FavoriteAdapter adapter;

	/**
	 * The category travels in the arguments Bundle so that it is restored with the fragment.
	 * onCreate reads it back.
	 */
	public static AccountListFragment newInstance(AccountItem category) {
		AccountListFragment fragment = new AccountListFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The selected flag is the selection mark, and the orange background shows it.
	 */
	final void selectItem(int position, View view) {

		accounts.get(position).setSelected(true);
		view.setBackgroundResource(R.drawable.orange_button);

	}

	/**
	 * Like selectItem, this changes only the one row's view and flag. It restores the normal
	 * selector background and does not notify the adapter.
	 */
	final void deselectItem(int position, View view) {

		accounts.get(position).setSelected(false);
		view.setBackgroundResource(R.drawable.blue_button_selector);

	}

	/**
	 * All flags are set first, then a single notifyDataSetChanged lets the adapter rebind the
	 * visible rows.
	 */
	final void selectAll(boolean selected) {
		int total = accounts.size();
		for (int i = 0; i < total; i++) {

			accounts.get(i).setSelected(selected);
			VaultManager.log("SELECT " + selected);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * refreshList(false) clears every selection flag, so each rebuild starts with nothing marked.
	 * The empty-state text is shown only when the current list has no entries.
	 */
	private void setupViews() {

		refreshList(false);
		listView.setOnItemClickListener(new AccountClickListener(this));
		listView.setOnItemLongClickListener(new AccountLongClickListener(this));

		emptyText = (TextView) rootView.findViewById(R.id.noContentText);
		if (accounts.size() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Binds a new adapter to the account list and sets the selection flag of
	 * every account to the given value.
	 */
	private void refreshList(boolean selected) {
		// A new adapter is built over the current accounts list each time, so a list replaced by
		// filterAccounts is shown. The list view is found in rootView, so onCreateView must have
		// run first.
		adapter = new FavoriteAdapter(getActivity(), accounts, false);
		listView = (ListView) rootView.findViewById(R.id.account_list);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);

		int total = accounts.size();
		for (int i = 0; i < total; i++) {

			accounts.get(i).setSelected(selected);
		}
	}

	/**
	 * Finishing any open action mode first ends a selection that refers to rows about to be
	 * replaced.
	 */
	final void reloadAccounts() {

		if (actionMode != null) {
			actionMode.finish();
		}
		accounts = vaultManager.getAccounts();
		applySortMode();
		// This is a separate list, so replacing accounts in filterAccounts leaves the snapshot
		// whole.
		allAccounts = new ArrayList();
		for (int i = 0; i < accounts.size(); i++) {
			allAccounts.add(accounts.get(i));
		}
		setupViews();
	}

	private void applySortMode() {
		// Each sort method also records its mode, so calling one here keeps sortMode unchanged.
		switch (sortMode) {
		case sortModeAsc:
			sortByNameAsc();
			return;

		case sortModeDesc:
			sortByNameDesc();
			return;

		case sortModeFavorite:
			sortByFavorite();
			return;

		default:
			return;

		}
	}

	private void sortByFavorite() {
		// The mode is recorded before sorting, so the next reload or filter applies the same
		// comparator again.
		sortMode = sortModeFavorite;
		Collections.sort(accounts, new FavoriteFirstComparator(this));
		adapter.notifyDataSetChanged();
	}

	private void sortByNameDesc() {
		sortMode = sortModeDesc;
		Collections.sort(accounts, new NameDescComparator(this));
		adapter.notifyDataSetChanged();
	}

	private void sortByNameAsc() {
		sortMode = sortModeAsc;
		Collections.sort(accounts, new NameAscComparator(this));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Selection state is reset before the fetch. onActivityResult calls this when the detail
	 * screen returns 111.
	 */
	public void loadAccounts() {
		allSelected = false;
		selectionMode = false;
		new FetchAccountsTask(this, getSherlockActivity()).start();
	}

	/**
	 * This flips the account's favorite flag and then saves the whole account through the
	 * singleton manager.
	 */
	public void toggleAccount(Folder acc) {
		if (acc.isFavorite()) {
			acc.setFavorite(false);
		} else {
			acc.setFavorite(true);
		}

		// The favorite flag is separate from the selection mark and is saved as soon as it is
		// toggled.
		VaultManager.getInstance().updateAccount(acc);
		adapter.notifyDataSetChanged();
	}

	/**
	 * This is a case-insensitive substring match on the title. For example, "mail" keeps "Gmail"
	 * and "MAIL box", and an empty keyword keeps every account. Because accounts becomes a new
	 * list, the snapshot and the manager's list are not filtered. The sort is applied again, and
	 * setupViews clears all selections.
	 */
	public void filterAccounts(String keyword) {

		allSelected = false;
		selectionMode = false;
		accounts = new ArrayList();
		if (allAccounts == null) {

			allAccounts = new ArrayList();
		}

		for (int i = 0; i < allAccounts.size(); i++) {

			if (((Folder) allAccounts.get(i)).getTitle().toLowerCase()
					.contains(keyword.toLowerCase())
					|| keyword.length() == 0) {
				accounts.add((Folder) allAccounts.get(i));
			}
		}

		applySortMode();
		setupViews();

	}

	/**
	 * Flags are cleared and the adapter notified before the mode fields are reset.
	 */
	public void clearSelection() {
		selectAll(false);
		selectionMode = false;
		allSelected = false;
	}

	/**
	 * Mode 1 with the category starts a new account, and its result returns on request 999.
	 */
	public void openNewAccount() {
		Intent intent = new Intent(getActivity(), AccountDetailActivity.class);
		intent.putExtra("Mode", 1);
		intent.putExtra("category", category);
		startActivityForResult(intent, 999);
		getSherlockActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_in_right);
	}

	/**
	 * Runs ShareAccountsTask on the shared BackgroundTask pool with no parameters.
	 */
	public void syncAccounts() {
		new ShareAccountsTask(this)
				.executeOnExecutor(BackgroundTask.threadPoolExecutor,
						new Void[] {});
	}

	/**
	 * Collects getId() of each marked account. If none are marked, a toast asks for a selection
	 * instead.
	 */
	public void deleteSelected() {

		ArrayList accountIds = new ArrayList();
		int total = accounts.size();
		for (int index = 0; index < total; index++) {
			if (accounts.get(index).isSelected()) {

				accountIds.add(accounts.get(index).getId());
			}
		}
		if (accountIds.size() > 0) {
			confirmDelete(accountIds);
		} else {
			Toast.makeText(getSherlockActivity(),
					R.string.please_select_accounts_text, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * The size of the collected ids picks the plural form, e.g. 3 uses the form for 3.
	 */
	private void confirmDelete(final ArrayList accountIds) {
		String message = getResources().getQuantityString(
				R.plurals.no_files_to_delete_accounts, accountIds.size(),
				Integer.valueOf(accountIds.size()));

		// Yes hands the ids to DeleteConfirmListener to run the delete. Cancel only finishes the
		// action mode.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(R.string.delete_text)
				.setMessage(message)
				.setPositiveButton(R.string.yes_text,
						new DeleteConfirmListener(this, accountIds))
				.setNegativeButton(R.string.cancel_text,
						new DeleteCancelListener(this));
		dialog.create().show();
	}

	/**
	 * Resetting the filter happens even when the search view is hidden. searchView and
	 * menuSearchItem come from onCreateOptionsMenu, so the menu must already be built.
	 */
	public void collapseSearch() {

		filterAccounts("");
		if (searchView.isShown()) {
			searchView.onActionViewCollapsed();
			menuSearchItem.collapseActionView();
			searchView.setQuery("", false);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 999 is handled. Code 111 reloads the list. Code 222 reopens the detail
		// screen in Mode 2 with the account it returned, which requires data to carry extras. The
		// new screen also uses 999, so its result returns here.
		if (requestCode == 999) {
			if (resultCode == 111) {

				loadAccounts();

			} else if (resultCode == 222) {

				Intent intent = new Intent(getActivity(),
						AccountDetailActivity.class);
				intent.putExtra("Mode", 2);

				intent.putExtra("account", data.getExtras().getSerializable(
						"account"));
				startActivityForResult(intent, 999);
				getSherlockActivity().overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_in_right);

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host must implement Refreshable, because the home button calls its
			// closeAccountList.
			callbacks = (Refreshable) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement Refreshable");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// newInstance stores this value, and onResume uses its title for the action bar.
		category = (AccountItem) getArguments().getSerializable("category");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The action bar's themed context makes the search view match the bar's styling.
		searchView = new SearchView(getSherlockActivity().getSupportActionBar().getThemedContext());
		searchView.setQueryHint(getSherlockActivity().getString(
				R.string.search_accounts_text));

		searchView.setOnQueryTextListener(new SearchQueryListener2(this));

		// The item ids match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, menuSearch, Menu.NONE, R.string.search_text)
				.setIcon(R.drawable.action_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menuSearchItem = menu.findItem(menuSearch);

		// On Ice Cream Sandwich and later, collapsing the action view resets the filter. Older
		// versions rely on the search view's close listener instead. Both paths call
		// filterAccounts("").
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			// specify an action expand listener
			menuSearchItem.setOnActionExpandListener(new SearchExpandListener3(
					this));
		} else {

			searchView.setOnCloseListener(new SearchCloseListener3(this));
		}

		menu.add(Menu.NONE, menuAdd, Menu.NONE, R.string.add_account_text)
				.setIcon(R.drawable.content_new_event)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		SubMenu sortMenu = menu.addSubMenu(Menu.NONE, menuSort, Menu.NONE,
				R.string.sort_text);
		sortMenu.add(Menu.NONE, menuSortAsc, Menu.NONE, R.string.sort_asc_text);
		sortMenu.add(Menu.NONE, menuSortDesc, Menu.NONE, R.string.sort_desc_text);
		sortMenu.add(Menu.NONE, menuSortFavorite, Menu.NONE, R.string.sort_favorite_text);

		// getItem returns the submenu's own entry in the action bar, which is always shown, while
		// its three children hold the sort ids.
		MenuItem itemSort = sortMenu.getItem();
		itemSort.setIcon(R.drawable.collections_sort_by_size);
		itemSort.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_accounts_list, container,
				false);

		// Assigned before the fetch task starts, because reloadAccounts and the click listener
		// read it.
		vaultManager = VaultManager.getInstance();

		selectionMode = false;
		allSelected = false;
		new FetchAccountsTask(this, getSherlockActivity()).start();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		VaultManager.log("Menu Item : " + item.getTitle() + " id "
				+ item.getItemId());

		// Ids not listed fall through without action. The method returns true for every item.
		switch (item.getItemId()) {
		case menuAdd:
			openNewAccount();
			break;

		// The up button asks the host, checked in onAttach, to close the list.
		case android.R.id.home:
			callbacks.closeAccountList();
			break;

		case menuSortAsc:

			sortByNameAsc();
			break;

		case menuSortDesc:

			sortByNameDesc();

			break;

		case menuSortFavorite:

			sortByFavorite();

			break;

		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume resets the action bar to standard navigation with an up button and the
		// category title.
		getSherlockActivity().getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);

		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(
				true);

		getSherlockActivity().getSupportActionBar().setDisplayShowTitleEnabled(
				true);

		getSherlockActivity().getSupportActionBar().setTitle(category.getTitle());

	}

}
