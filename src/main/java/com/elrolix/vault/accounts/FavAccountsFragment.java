/*
 * Lists the favorite accounts and lets the user open, multi-select and share them. onCreateView
 * starts LoadFavAccountsTask, whose onSuccess fills accounts and calls setupList, and the list
 * listeners and FavActionModeCallback then act on this fragment's fields. Selection state is split
 * across selectionMode, allSelected and each account's selected flag. Opening an account starts
 * the detail screen with detailRequestCode, and onActivityResult acts only on that code.
 */
package com.elrolix.vault.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.elrolix.vault.AccountDetailActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.FavoriteAdapter;
import com.elrolix.vault.core.Folder;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

public class FavAccountsFragment extends SherlockFragment {

	public FavAccountsFragment() {
	}

	VaultManager vaultManager;
	ArrayList<Folder> accounts;
	ListView listView;
	private View rootView;
	private FavoriteAdapter adapter;
	private TextView emptyText;

	ActionMode actionMode;

	/**
	 * True while the contextual action mode is active; FavItemClickListener then toggles rows
	 * instead of opening them.
	 */
	boolean selectionMode = false;
	boolean allSelected = false;
	/**
	 * Kept so that onDestroy can cancel a load that is still running.
	 */
	private LoadFavAccountsTask loadTask;
	
	static final int detailRequestCode = 999;
	/**
	 * Menu item ids that FavActionModeCallback uses both to add its items and to match clicks on
	 * them.
	 */
	static final int selectAllMenuId = 1;
	static final int shareMenuId = 2;

	/**
	 * Selection is kept in the account's selected flag; ShareFavAccountsTask collects the accounts
	 * with that flag set.
	 */
	final void selectItem(int position, View view) {
		accounts.get(position).setSelected(true);
		view.setBackgroundResource(R.drawable.orange_button);
	}
	
	/**
	 * Unlike selectItem, this does not change row backgrounds. It sets the flag on every account
	 * and relies on notifyDataSetChanged to redraw the list.
	 */
	final void selectAll(boolean select) {
		int size = accounts.size();
		for(int i = 0 ; i < size; i++) {
			accounts.get(i).setSelected(select);
			VaultManager.log("SELECT " + select);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Reverses selectItem by clearing the flag and restoring the default selector background.
	 */
	final void deselectItem(int position, View view) {
		accounts.get(position).setSelected(false);
		view.setBackgroundResource(R.drawable.blue_button_selector);
	}

	final void setupList() {
		// Must run after accounts is assigned, because the adapter and the empty-text check both
		// read it.
		adapter = new FavoriteAdapter(getActivity(), accounts, true);

		listView = (ListView) rootView.findViewById(R.id.account_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FavItemClickListener(this));
		listView.setOnItemLongClickListener(new FavItemLongClickListener(this));

		emptyText = (TextView) rootView.findViewById(R.id.noContentText);
		
		// When there are no favorites, noContentText is shown instead of an empty list.
		if(accounts.size() > 0)
			emptyText.setVisibility(View.GONE);
		else
			emptyText.setVisibility(View.VISIBLE);
	}

	public void loadAccounts() {
		
		// LoadFavAccountsTask turns this spinner off again in onSuccess or onFailure.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		loadTask = new LoadFavAccountsTask(this, getSherlockActivity());
		loadTask.start();
	}

	public void shareSelected() {
		new ShareFavAccountsTask(this).executeOnExecutor(BackgroundTask.threadPoolExecutor);
	}

	/**
	 * Called when the action mode ends. It clears every selection flag and resets both mode flags,
	 * so the next long click starts fresh.
	 */
	public void exitSelectionMode() {
		selectAll(false);
		selectionMode = false;
		allSelected = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		VaultManager.log("FAV ACC ACTIVITY");
		if(requestCode == detailRequestCode) {
			// Result 111 reloads the favorites. Result 222 reopens the detail screen in mode 2
			// with the account returned in data, again under detailRequestCode, so its result
			// comes back here.
			if(resultCode == 111) {
				new LoadFavAccountsTask(this, getSherlockActivity()).start();
			}
			else if(resultCode == 222) {

				Intent intent = new Intent(getActivity(),
						AccountDetailActivity.class);
				intent.putExtra("Mode", 2);
				intent.putExtra("account", data.getExtras().getSerializable("account"));
				startActivityForResult(intent, detailRequestCode);
				getSherlockActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(
			com.actionbarsherlock.view.Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_fav_accounts, container,
				false);

		// Assigned before loadAccounts, because the load task reads owner.vaultManager.
		vaultManager = VaultManager.getInstance();

		loadAccounts();

		return rootView;
	}
	
	
	@Override
	public void onDestroy() {
		if(loadTask != null)
			loadTask.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onPrepareOptionsMenu(
			com.actionbarsherlock.view.Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
}
