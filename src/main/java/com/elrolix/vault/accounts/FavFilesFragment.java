/*
 * Shows the vault's favorite files in a grid where a long press starts multi-selection for
 * sharing. onCreateView calls loadFiles, whose LoadFilesTask sets files and then calls
 * populateGrid to bind the adapter and listeners. The helper classes read and write the
 * package-visible fields files, selectMode, actionMode, pendingUri and shareUris directly. Opening
 * or sharing exports cache copies, and onActivityResult deletes them when the viewer or share
 * target returns.
 */
package com.elrolix.vault.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuInflater;
import com.elrolix.vault.R;
import com.elrolix.vault.core.FileAdapter;
import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.VaultManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Grid of vault files with a multi-select mode, kept in each item's selection flag.
 */
public class FavFilesFragment extends SherlockFragment {
	
	private LoadFilesTask loadTask;
	/**
	 * Raw list of FileItem entries, null until LoadFilesTask sets it; every reader casts its
	 * elements to FileItem.
	 */
	ArrayList files;
	private FileAdapter adapter;
	private GridView gridView;
	/**
	 * Uri of the cache copy made by the last OpenFileTask, deleted when the viewRequestCode result
	 * arrives.
	 */
	Uri pendingUri;
	private TextView emptyText;
	VaultManager vaultManager;
	private View rootView;
	
	
	static final int viewRequestCode = 666;
	static final int shareRequestCode = 777;
	/**
	 * Uris of the cache copies made by ShareFilesTask, kept across recreation through the saved
	 * instance state.
	 */
	ArrayList shareUris;
	/**
	 * Sets every item's flag to the same value, then notifies the adapter once so the grid redraws
	 * its selection overlays.
	 */
	final void selectAll(boolean selected) {
		int totalFiles = files.size();
		for (int i = 0; i < totalFiles; i++) {
			((FileItem) files.get(i)).setSelected(selected);
			VaultManager.log("SELECT "+selected);
		}
		adapter.notifyDataSetChanged();
	}
	ActionMode actionMode;
	boolean selectMode = false;
	/**
	 * Toggled by the select-all action, so a first press selects every item and the next press
	 * clears them all.
	 */
	boolean allSelected = false;
	/**
	 * The menu ids of SelectionActionModeCallback.
	 */
	static final int selectAllItemId = 2;
	static final int shareItemId = 3;
	public void loadFiles() {
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		loadTask = new LoadFilesTask(this, getSherlockActivity());
		loadTask.start();
	}
	/**
	 * Needs files already set, so it runs after LoadFilesTask has loaded them; a new adapter
	 * replaces any earlier one, and the empty-state text shows only when the list has no items.
	 */
	final void populateGrid() {
		adapter = new FileAdapter(getSherlockActivity(), files,true);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new FileItemClickListener(this));
		gridView.setOnItemLongClickListener(new FileItemLongClickListener(this));

		emptyText = (TextView) rootView
				.findViewById(R.id.noContentText);

		if (files.size() > 0) {
			emptyText.setVisibility(View.GONE);
		}
		else
		{
			emptyText.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Counts the items whose flag is set; for example, three items flagged true, false, true give
	 * 2.
	 */
	final int countSelected()
	{
		int totalFiles = files.size();
		int total=0;
		
		for (int i = 0; i < totalFiles; i++) {
			if (((FileItem) files.get(i)).isSelected())
				total++;
		}
		
		return total;
	}
	
	/**
	 * Shares only when the selected count is at most VaultManager.sortMode; otherwise a
	 * non-cancelable dialog shows that limit and offers to dismiss or to open the unlock screen.
	 */
	public void shareSelected() {
		if (countSelected()<=VaultManager.sortMode) {
			new ShareFilesTask(this, getSherlockActivity()).start();
		}
		else
		{
			String displayMessage = String.format(getResources().getString(R.string.share_limit_exceed_text), VaultManager.sortMode);
						
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())	;
			builder.setTitle(R.string.share_images_limit_text);
			builder.setMessage(displayMessage)
			.setCancelable(false)
			.setNegativeButton(R.string.ok_caps_text, new DismissDialogListener(this))
			.setPositiveButton(R.string.unlock_text,
					new UnlockDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	public void clearSelection() {

		selectAll(false);
		selectMode = false;
		allSelected = false;

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Remove the temporary copies handed to the viewer or share target
		switch (requestCode) {
		// Deletion ignores the result code, so a cancelled viewer also removes the copy.
		case viewRequestCode:
			if (pendingUri != null) {
				new File(pendingUri.getPath()).delete();
			}
		
			break;
		// Only ShareFilesTask starts this request, and it fills shareUris first, so the list is
		// set here; onSaveInstanceState keeps it when the fragment is recreated meanwhile.
		case shareRequestCode:
			Iterator<Uri> itr = shareUris.iterator();
		    while (itr.hasNext()) { 
		    	Uri uri =itr.next();
		    	new File(uri.getPath()).delete();
		    }
			break;
		
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			shareUris = savedInstanceState.getParcelableArrayList("shareUris");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("shareUris", shareUris);
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 rootView = inflater.inflate(R.layout.fragment_fav_files,
				container, false);
		
		vaultManager = VaultManager.getInstance();
		gridView = (GridView) rootView.findViewById(R.id.imgGridView);
		loadFiles();
		return rootView;
	}
	@Override
	public void onDestroy() {
		// Cancels a load still in progress when the fragment is destroyed; loadTask stays null if
		// onCreateView never ran.
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

}
