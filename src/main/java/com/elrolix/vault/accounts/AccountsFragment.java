/*
 * Lists the vault's categories as AccountItem rows and lets the user search, sort, add categories
 * or accounts, and delete selected categories. Data is kept in two lists. loadTypes copies
 * vault.getCategories() into types, which the adapter shows, and into allTypes, from which
 * filterTypes rebuilds types on each search. sortMode remembers the last chosen order, so
 * applySortMode can reapply it after every load or filter. Reloads run through
 * RefreshAccountsTask, which is started from reloadData: on first view creation and on results
 * from screens launched here.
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

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.elrolix.vault.AccountDetailActivity;
import com.elrolix.vault.FavoriteScreenActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.AccountAdapter;
import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.dialogs.CategoryDialog;

import java.util.ArrayList;
import java.util.Collections;

public class AccountsFragment extends SherlockFragment {

	private View rootView;
	/**
	 * Host activity, cast in onAttach; the Home item calls it to switch to favourite accounts.
	 */
	private ActionCallback listener;

	private AccountAdapter adapter;
	VaultManager vault;

	ListView listView;
	/**
	 * Rows currently shown and bound to the adapter; filterTypes replaces it with the subset
	 * matching the search.
	 */
	ArrayList types;
	/**
	 * Full category list from the last loadTypes, kept so a search can be widened or cleared
	 * without asking the vault again.
	 */
	private ArrayList allTypes;
	private TextView emptyView;

	ActionMode actionMode;
	private final int menuIdSearch = 1;
	private final int menuIdReserved = 2;
	private final int menuIdAddCategory = 3;
	private final int menuIdAddAccount = 4;
	private final int menuIdReserved2 = 5;
	private final int menuIdReserved3 = 6;

	// sort menu
	private final int menuIdSort = 8;
	private final int menuIdSortNameAsc = 9;
	private final int menuIdSortNameDesc = 10;
	private final int menuIdSortAccountsAsc = 11;
	private final int menuIdSortAccountsDesc = 12;

	public static AccountsFragment newInstance() {
		AccountsFragment fragment = new AccountsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private final int sortNameAscMode = 1;
	private final int sortNameDescMode = 2;
	private final int sortAccountsAscMode = 3;
	private final int sortAccountsDescMode = 4;
	/**
	 * 0 keeps the vault's order; otherwise it holds one of the four sort modes above, set by the
	 * sort methods and reapplied by applySortMode.
	 */
	private int sortMode = 0;

	boolean selectionMode = false;
	boolean allSelected = false;

	public SearchView searchView;
	MenuItem searchItem;

	public AccountsFragment() {
		super();

	}

	/**
	 * Set from the "isRefresh" extra returned under request code 888.
	 */
	boolean refreshRequested = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 999 is the request code addAccount uses; the other request and result codes are matched
		// as given.
		switch (requestCode) {

		case 888:
			if (resultCode == 333) {
				boolean isFavorite = data.getExtras()
						.getBoolean("isFavorite");
				// When the returned item is a favourite, the host activity is replaced by the
				// favourites screen instead of reloading this list.
				if (isFavorite) {
				Intent intent = new Intent(getSherlockActivity(),
						FavoriteScreenActivity.class);
				intent.putExtra("current_type", 0);
				startActivity(intent);
				// The host is finished after startActivity, so the favourites screen takes its
				// place rather than stacking on top of it.
				getSherlockActivity().finish();
				getSherlockActivity().overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_in_right);

				} else {
				refreshRequested = data.getExtras().getBoolean(
						"isRefresh");

				reloadData();
				}
			}
			break;
		case 999:
			// Only result 111 from the add-account screen triggers a reload; other results leave
			// the list as it is.
			if (resultCode == 111) {
				reloadData();
			}
			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement ActionCallback; otherwise attaching fails with a
			// ClassCastException that names the activity.
			listener = (ActionCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ActionCallback");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Built on the action bar's themed context so it matches the bar; SearchListener receives
		// the typed queries.
		searchView = new SearchView(getSherlockActivity()
				.getSupportActionBar().getThemedContext());
		searchView.setQueryHint(getSherlockActivity().getString(
				R.string.search_categories_text));
		searchView.setOnQueryTextListener(new SearchListener(this));

		menu.add(0, menuIdSearch, 0, R.string.search_text)
				.setIcon(R.drawable.action_search).setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		searchItem = menu.findItem(menuIdSearch);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// for expanding and collapsing the view (search)
			searchItem.setOnActionExpandListener(new SearchExpandListener2(this));
		} else {
			// older versions reset the filter when the search view closes
			searchView.setOnCloseListener(new SearchCloseListener2(this));
		}
		menu.add(0, menuIdAddCategory, 0, R.string.search_text)
				.setIcon(R.drawable.content_add_folder)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(0, menuIdAddAccount, 0, R.string.search_text)
				.setIcon(R.drawable.device_access_new_account)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		// The four sort submenu ids map one-to-one to the four sort methods called in
		// onOptionsItemSelected.
		SubMenu subMenu = menu.addSubMenu(0, menuIdSort, 0, R.string.sort_text);
		subMenu.add(0, menuIdSortNameAsc, 0, R.string.sort_asc_text);
		subMenu.add(0, menuIdSortNameDesc, 0, R.string.sort_desc_text);
		subMenu.add(0, menuIdSortAccountsAsc, 0,
				R.string.sort_accounts_asc_text);
		subMenu.add(0, menuIdSortAccountsDesc, 0,
				R.string.sort_accounts_desc_text);
		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(R.drawable.collections_sort_by_size);
		// The sort button always stays in the bar with its text, while the add items show only if
		// there is room.
		subMenuItem
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_accounts, container,
				false);

		// vault must be set before reloadData, because loadTypes reads the categories from it.
		vault = VaultManager.getInstance();

		reloadData();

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
		// Search and the sort submenu header have no case here; the method returns true for every
		// id, marking the event as handled.
		switch (item.getItemId()) {

		case android.R.id.home:
			listener.openFavoriteAccounts();
			break;

		case menuIdAddCategory:

			showAddCategory(null);

			break;

		case menuIdAddAccount:

			addAccount();

			break;

		case menuIdSortNameAsc:

			sortByNameAscending();

			break;

		case menuIdSortNameDesc:

			sortByNameDescending();

			break;

		case menuIdSortAccountsAsc:

			sortByAccountsAscending();

			break;

		case menuIdSortAccountsDesc:

			sortByAccountsDescending();
			break;

		}
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sets the model flag and paints the row view directly, so the change shows without notifying
	 * the adapter.
	 */
	final void markItemSelected(final int position, final View v) {
		((AccountItem) types.get(position)).setSelected(true);
		v.setBackgroundResource(R.drawable.orange_button);
	}

	private void showDeleteConfirmation(final ArrayList ids) {

		// count is passed twice: once to pick the plural form and once as the format argument.
		int count = ids.size();

		String msg = getActivity().getResources()
				.getQuantityString(R.plurals.no_files_to_delete_account_type,
						count, count);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		// Yes hands the collected ids to ConfirmDeleteFolderListener; Cancel goes to
		// FinishActionModeListener2.
		builder.setTitle(R.string.delete_text)
				.setMessage(msg)
				.setPositiveButton(R.string.yes_text,
						new ConfirmDeleteFolderListener(this, ids))
				.setNegativeButton(R.string.cancel_text,
						new FinishActionModeListener2(this));
		builder.create().show();
	}

	/**
	 * Unlike bindAdapter, this notifies the adapter so visible rows redraw with the new flag.
	 */
	void setAllItemsSelected(boolean selected) {

		final int size = types.size();
		for (int i = 0; i < size; i++) {
			((AccountItem) types.get(i)).setSelected(selected);
		}

		adapter.notifyDataSetChanged();
	}

	final void markItemDeselected(final int position, final View v) {
		((AccountItem) types.get(position)).setSelected(false);
		v.setBackgroundResource(R.drawable.blue_button_selector);
	}

	/**
	 * A new adapter is created on every call, so it picks up any sort or filter that replaced
	 * types; the items are deselected after setAdapter.
	 */
	private void bindAdapter(boolean selected) {
		adapter = new AccountAdapter(getActivity(), types);

		listView = (ListView) rootView.findViewById(R.id.cat_list);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		final int size = types.size();
		for (int i = 0; i < size; i++) {
			((AccountItem) types.get(i)).setSelected(selected);
		}
	}

	/**
	 * Resets the selection, wires click and long-click, and shows the no-content text only when
	 * types is empty.
	 */
	private void setupListeners() {
		bindAdapter(false);

		listView.setOnItemClickListener(new FolderItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		emptyView = (TextView) rootView.findViewById(R.id.noContentText);
		if (types.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The order matters: sort first, then copy into allTypes, then bind. That way allTypes keeps
	 * the sorted order and the new adapter shows it.
	 */
	final void loadTypes() {
		// Any open selection mode is closed, because its selected rows belong to the list being
		// replaced.
		if (actionMode != null) {
			actionMode.finish();
		}
		types = vault.getCategories();
		applySortMode();
		// allTypes is a separate list, so later filtering that replaces types leaves it unchanged.
		allTypes = new ArrayList();
		int size = types.size();
		for (int i = 0; i < size; i++) {
			allTypes.add((AccountItem) types.get(i));
		}

		setupListeners();
	}

	/**
	 * Collects getId() of every selected row in types; with none selected, only a toast is shown
	 * and no dialog opens.
	 */
	final void deleteSelected() {

		final int size = types.size();
		ArrayList ids = new ArrayList();
		for (int i = 0; i < size; i++) {
			if (((AccountItem) types.get(i)).isSelected()) {
				ids.add(((AccountItem) types.get(i)).getId());

			}
		}
		if (ids.size() > 0) {
			showDeleteConfirmation(ids);
		} else {
			Toast.makeText(getSherlockActivity(),
					R.string.please_select_account_types_text, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Called after types is replaced. Each sort method writes the same mode back into sortMode and
	 * notifies the adapter that is current at that moment.
	 */
	private void applySortMode() {

		switch (sortMode) {
		case 0:
			break;
		case sortNameAscMode:
			sortByNameAscending();
			break;

		case sortNameDescMode:
			sortByNameDescending();
			break;
		case sortAccountsAscMode:
			sortByAccountsAscending();
			break;
		case sortAccountsDescMode:
			sortByAccountsDescending();
			break;
		}

	}

	/**
	 * Each sort method sorts types in place, records its mode for later reloads and filters, and
	 * notifies the adapter bound to types.
	 */
	private void sortByAccountsAscending() {

		sortMode = sortAccountsAscMode;
		Collections.sort(types, new AscendingCountComparator(this));
		adapter.notifyDataSetChanged();
	}

	private void sortByAccountsDescending() {

		sortMode = sortAccountsDescMode;
		Collections.sort(types, new DescendingCountComparator(this));
		adapter.notifyDataSetChanged();
	}

	private void sortByNameDescending() {
		sortMode = sortNameDescMode;
		Collections.sort(types, new NameDescComparator2(this));
		adapter.notifyDataSetChanged();
	}

	private void sortByNameAscending() {
		sortMode = sortNameAscMode;
		Collections.sort(types, new NameAscComparator2(this));
		adapter.notifyDataSetChanged();

	}

	public void showAddCategory(AccountItem editedItem) {

		CategoryDialog popup = CategoryDialog.newInstance(editedItem);
		popup.show(getSherlockActivity().getSupportFragmentManager(),
				"addcategory");
	}

	/**
	 * Rebuilds types from allTypes, keeping titles that contain the query, ignoring case. Example:
	 * query "Ba" keeps "Bank" and "eBay" but not "Mail", and an empty query keeps every row. The
	 * selection flags reset and the list is rebound.
	 */
	public void filterTypes(String query) {
		allSelected = false;
		selectionMode = false;
		types = new ArrayList();
		// Before the first load allTypes is null; an empty list then makes the filter produce no
		// rows instead of failing.
		if (allTypes == null) {
			allTypes = new ArrayList();
		}
		int size = allTypes.size();
		for (int i = 0; i < size; i++) {
			if (((AccountItem) allTypes.get(i)).getTitle().toLowerCase().contains(query.toLowerCase()) || query.length()==0) {
				types.add((AccountItem) allTypes.get(i));
			}
		}
		// Sorting is reapplied because the filtered rows come out in allTypes order.
		applySortMode();
		setupListeners();
	}

	public void clearSelection() {
		setAllItemsSelected(false);
		selectionMode = false;
		allSelected = false;
	}

	/**
	 * The selection flags are reset here, before the task starts, not when it finishes.
	 */
	public void reloadData() {
		allSelected = false;
		selectionMode = false;
		RefreshAccountsTask task = new RefreshAccountsTask(this,
				getActivity());
		task.start();
	}

	public void addAccount() {
		// types is the shown list, after any search filter. With no rows, an alert asks the user
		// to add a category first.
		if (types.size() > 0) {

			Intent intent = new Intent(getActivity(),
					AccountDetailActivity.class);
			intent.putExtra("Mode", 1);
			// Request code 999 brings the result back to onActivityResult, which reloads on result
			// 111.
			startActivityForResult(intent, 999);
			getSherlockActivity().overridePendingTransition(
					R.anim.slide_in_left, R.anim.slide_in_right);

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle(R.string.add_category_text)
					.setMessage(R.string.add_account_no_cat_text)
					.setPositiveButton(R.string.ok_caps_text,
							new NoOpClickListener(this));

			builder.create().show();

		}
	}

	/**
	 * The full list is restored first with an empty filter; then the search view is collapsed and
	 * its text is cleared without submitting.
	 */
	public void clearSearch() {
		filterTypes("");
		searchView.onActionViewCollapsed();
		searchItem.collapseActionView();
		searchView.setQuery("", false);
	}

}
