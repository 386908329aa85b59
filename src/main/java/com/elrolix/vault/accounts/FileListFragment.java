/*
 * Shows one vault folder's files in a grid and drives the actions on them: search, sort,
 * multi-select with a contextual action mode, share, delete, unlock, move, and adding files from
 * the camera or a picker, which are encrypted into the folder. onCreateView calls refreshFiles,
 * which starts LoadAccountsTask; filterFiles builds the displayed files list from allFiles,
 * reapplies the last sort and rebuilds the adapter. Selection state is each FileItem's selected
 * flag plus selectionMode and actionMode, which the package's listener classes read and write
 * directly. Encrypt and decrypt services report back through a ScanCompleteReceiver registered
 * just before each service starts.
 */
package com.elrolix.vault.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import com.elrolix.vault.R;
import com.elrolix.vault.core.FileAdapter;
import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.FolderItem;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.services.DecryptFileService;
import com.elrolix.vault.services.EncryptFileService;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Helper class for displaying the list of all
 * Files within a Specific folder.
 */
public class FileListFragment extends SherlockFragment {

	/**
	 * Stores the folder as a Serializable argument under "folder" for onCreate to read back;
	 * arguments survive the framework recreating the fragment.
	 */
	public static FileListFragment newInstance(FolderItem folder){
		FileListFragment fragment = new FileListFragment();
		Bundle args = new Bundle();
		args.putSerializable("folder", folder);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Built in onCreateOptionsMenu, so it is null until the menu exists; clearSearch dereferences
	 * it.
	 */
	public SearchView searchView;
	MenuItem searchItem;
	/**
	 * The click listeners read selectionMode to choose between toggling an item and opening it;
	 * the long-click listener turns it on, and filterFiles and clearSelection turn it off.
	 */
	boolean selectionMode = false, allSelected=false;
	
	/**
	 * Uris of files to delete once the deleteAllRequest activity returns; saved in
	 * onSaveInstanceState and restored in onCreate so the list outlives recreation.
	 */
	ArrayList pendingUris;

	/**
	 * Request codes matched in onActivityResult; deleteAllRequest and deleteOneRequest are
	 * package-visible statics, while the camera and picker codes are private.
	 */
	final private int pickFileRequest = 999;
	final private int cameraRequest = 888;
	static final int deleteAllRequest = 777;
	static final int deleteOneRequest = 666;

	/**
	 * A sortMode of 0 means no sort has been chosen, so the loaded order is kept.
	 */
	final private int sortModeNameAsc = 1;
	final private int sortModeNameDesc = 2;
	final private int sortModeFavorite = 3;
	/**
	 * Set by each sortBy method so that sortFiles can repeat the last chosen order after
	 * filterFiles rebuilds the list.
	 */
	private int sortMode = 0;

	/**
	 * Menu item ids given to menu.add and matched in onOptionsItemSelected; the search, add and
	 * sort ids only identify the action view and the two submenus.
	 */
	final private int searchMenuId = 1;
	final private int addMenuId = 2;
	final private int takePhotoMenuId = 3;
	final private int addFilesMenuId = 4;
	final private int sortMenuId = 5;
	final private int sortNameAscMenuId = 6;
	final private int sortNameDescMenuId = 7;
	final private int sortFavoriteMenuId = 8;

	final private int shareMode = 1;
	final private int deleteMode = 2;
	final private int unlockMode = 3;
	final private int moveMode = 4;
	final private int copyMode = 5;

	private Tracker analytics;
	private View rootView;
	/**
	 * Replaced by each start of the encrypt or decrypt service; onDestroy unregisters the one it
	 * holds and sets it to null.
	 */
	ScanCompleteReceiver receiver;
	private GridView gridView;
	private TextView emptyText;
	ArrayList<FileItem> files;
	/**
	 * Unfiltered source for filterFiles, which creates it empty when it is null, so filtering
	 * before any load shows an empty grid.
	 */
	ArrayList allFiles;
	private FileAdapter adapter;
	VaultManager vaultManager;


	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private LoadAccountsTask scanTask;

	/**
	 * The host activity, checked in onAttach; the home button calls its closeFileList.
	 */
	private TaskCallback listener;

	/**
	 * Started by the long-click listener and finished by CancelActionListener or
	 * startDecryptService; null when no action mode has been started.
	 */
	ActionMode actionMode;
	FolderItem folder;
	
	/**
	 * Output location handed to the camera through EXTRA_OUTPUT; onActivityResult turns it back
	 * into a file path for import.
	 */
	private Uri cameraUri;

	/**
	 * The file at this uri's path is deleted when a deleteOneRequest result arrives.
	 */
	Uri tempUri;

	/**
	 * The cast fails at attach time, with the activity named in the message, rather than later
	 * when listener is first used.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (TaskCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement TaskCallback");
		}
	}

	/**
	 * setHasOptionsMenu is required for onCreateOptionsMenu to be called; pendingUris is restored
	 * only when there is saved state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		analytics = EasyTracker.getTracker();
		vaultManager = VaultManager.getInstance();
		folder = (FolderItem)getArguments().getSerializable("folder");
		if(savedInstanceState!=null) pendingUris = savedInstanceState.getParcelableArrayList("pendingUris");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("pendingUris", pendingUris);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The SearchView uses the action bar's themed context, and each query change goes to
		// SearchQueryListener.
		searchView = new SearchView(getSherlockActivity().getSupportActionBar()
				.getThemedContext());
		searchView.setQueryHint(getSherlockActivity().getString(R.string.search_file_name_text));
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		
		menu.add(0, searchMenuId, 0, R.string.search_text)
		.setIcon(R.drawable.action_search)
		.setActionView(searchView)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		searchItem = menu.findItem(searchMenuId);
		
		// Both branches reset the filter when search ends: ICS and later use the collapse
		// callback, and older versions use the SearchView close callback.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			searchItem.setOnActionExpandListener(new SearchExpandListener(this));
		}else{
			searchView.setOnCloseListener(new SearchCloseListener(this));
		}
		
		SubMenu subMenu = menu.addSubMenu(0, addMenuId, 0, R.string.add_text);
		MenuItem addItem = null;

		subMenu.add(0, takePhotoMenuId, 0, R.string.take_photo_text);
		subMenu.add(0, addFilesMenuId, 0, R.string.add_files_text);

		// getItem returns the submenu's own entry in the action bar; that entry gets the icon and
		// is always shown with its text.
		addItem = subMenu.getItem();
		addItem.setIcon(R.drawable.content_new_picture);
		addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);


		SubMenu subMenu2 = menu.addSubMenu(0, sortMenuId, 0, R.string.sort_text);
		subMenu2.add(0, sortNameAscMenuId,0,R.string.sort_file_name_asc_text);
		subMenu2.add(0,sortNameDescMenuId,0,R.string.sort_file_name_desc_text);
		subMenu2.add(0,sortFavoriteMenuId,0,R.string.sort_favorite_text);

		MenuItem sortItem = subMenu2.getItem();
		sortItem.setIcon(R.drawable.collections_sort_by_size);
		sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.fragment_files_list, container,
				false);

		gridView = (GridView)rootView.findViewById(R.id.imgGridView);
		// Loading starts before the view is returned; gridView is assigned first because
		// setupListView uses it.
		refreshFiles();
		return rootView;
	}


	@Override
	public void onDestroy() {

		if(adapter!=null) adapter.clearImageCache(true);

		if(scanTask!=null){
			scanTask.cancel(true);
		}

		if(receiver!=null){
			getSherlockActivity().unregisterReceiver(receiver);
			receiver=null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		VaultManager.log("Menu Item : "+item.getTitle()+" id "+item.getItemId());

		// Every branch, including unknown ids, ends by returning true.
		switch (item.getItemId()) {

		case android.R.id.home:
			listener.closeFileList();
			break;

		case takePhotoMenuId:

			analytics.sendEvent("Actions", "take_photo_clicked", "Take Photo Clicked", 0L);

			// With EXTRA_OUTPUT the photo is written to cameraUri, and the cameraRequest branch
			// reads cameraUri rather than the result Intent.
			Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraUri = vaultManager.getImageUri();
			imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(imageIntent, cameraRequest);
			
			break;
		case addFilesMenuId:

			// Accepts any MIME type that can be opened; if no app can take the chooser, the
			// ActivityNotFoundException leads to a toast.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);

			try{
				startActivityForResult(Intent.createChooser(intent, "Select a File"), pickFileRequest);
			}catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(getSherlockActivity(), R.string.install_manager_text, Toast.LENGTH_SHORT).show();  
			}

			break;
		case sortNameAscMenuId:
			sortByNameAsc();
			break;
		case sortNameDescMenuId:
			sortByNameDesc();
			break;
		case sortFavoriteMenuId:
			sortByFavorite();
			break;
		}
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSherlockActivity().getSupportActionBar().setDisplayShowTitleEnabled(true);
		// substring(1) drops the first character of the folder name; an empty name would throw
		// StringIndexOutOfBoundsException.
		getSherlockActivity().getSupportActionBar().setTitle(folder.getName().substring(1));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode){
		
		case pickFileRequest:
			if (resultCode == Activity.RESULT_OK && data != null) {
				
				analytics.sendEvent("ActionsFinish", "single_picture_added", "Single Picture Added", 0L);

				Uri uri = data.getData();
				VaultManager.log("File Uri: " + uri.toString());

				try {
					// Get the file path from the URI
					String path = vaultManager.getPathFromUri(getSherlockActivity(), uri);
					
					VaultManager.log("File Path: " + path);
					// Bytes are divided by 1024 twice with integer division, so the size truncates
					// to whole MB: 1,572,864 bytes gives 1536 KB and then 1, so a 1.5 MB file
					// passes a limit of 1. A missing file has length 0 and always passes.
					long fileSize = ((new File(path).length())/1024)/1024;
					
					if(fileSize <= VaultManager.typeFilter){
						importFile(path, folder.getPath());
					}else{
						// The limit from VaultManager.typeFilter is formatted into the message; OK
						// dismisses the dialog and the unlock button opens settings.
						String msg2 = String.format(getResources().getString(R.string.file_size_exceeded_text), VaultManager.typeFilter);
						
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setTitle(R.string.file_size_exceeded_title);
						dialog.setMessage(msg2)
						.setNegativeButton(R.string.ok_caps_text, new DismissDialogListener2(this))
						.setPositiveButton(R.string.unlock_text, new OpenSettingsListener2(this));
						dialog.create().show();
					}

					VaultManager.log("SIZE IN MB : "+fileSize);

				} catch (URISyntaxException e) {
					e.printStackTrace();
					Toast.makeText(getSherlockActivity(), R.string.encrypt_error_text, Toast.LENGTH_LONG).show();
				}

			}
			break;
		case cameraRequest:
			
			if (resultCode == Activity.RESULT_OK) {
				
				analytics.sendEvent("ActionsFinished", "camera_picture_added", "Camera Picture Added", 0L);

				try {
					String path = vaultManager.getPathFromUri(getSherlockActivity(), cameraUri);
					VaultManager.log("File Path: " + path);
					importFile(path, folder.getPath());
				} catch (Exception e) {
					VaultManager.log("Error : "+e.getMessage());
					e.printStackTrace();
					Toast.makeText(getSherlockActivity(), R.string.encrypt_error_text, Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		// Neither delete branch checks resultCode, so the cleanup runs however that activity
		// ended.
		case deleteOneRequest:
			//Delete the temporary file

			if(tempUri!=null){
				File delete = new File(tempUri.getPath());
				delete.delete();
			}

			break;

		case deleteAllRequest:

			// Deletes the file at the path of each pending uri; the boolean result of File.delete
			// is not checked.
			Iterator<Uri> iter = pendingUris.iterator();

			while(iter.hasNext()){
				Uri nextUri = iter.next();
				File pendingFile = new File(nextUri.getPath());
				pendingFile.delete();
			}
			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * selectedData holds file ids from deleteSelected; the count both picks the plural form and is
	 * inserted into it. Yes passes the ids to ConfirmDeleteFilesListener, and Cancel goes to
	 * FinishSelectionListener.
	 */
	private void confirmDelete(ArrayList selectedData){

		int selectedCount = selectedData.size();
		String msg = getResources().getQuantityString(R.plurals.no_files_to_delete_files, 
				selectedCount, selectedCount);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this.getActivity());
		dialog.setTitle(R.string.delete_text)
		.setMessage(msg)
		.setPositiveButton(R.string.yes_text, new ConfirmDeleteFilesListener(this, selectedData))
		.setNegativeButton(R.string.cancel_text, new FinishSelectionListener(this));

		dialog.create().show();
	}

	/**
	 * Creates a fresh FileAdapter over the current files list, since filterFiles replaces that
	 * list, then sets every item's selected flag to the argument; setupListView passes false, so
	 * each rebuild clears the selection.
	 */
	private void rebuildAdapter(boolean selected) {
		
		adapter = new FileAdapter(getActivity(), files, false);

		int size = files.size();
		
		// getSelectedFiles and countSelected read the selection flag. Every item is reset to
		// selected.
		for(int i=0; i < size;i++){
			files.get(i).setSelected(selected);
		}
		
		gridView.setAdapter(adapter);
	}
	
	private void startEncryptService(ArrayList filepatharr, String folderpath) {
		IntentFilter intentFilter = new IntentFilter("com.elrolix.vault.encryptdecrypt");
		receiver = new ScanCompleteReceiver(this);
		// The receiver is registered before startService, so a broadcast on this action cannot
		// arrive before anything listens for it.
		getSherlockActivity().registerReceiver(receiver, intentFilter);
		Intent i = new Intent(getSherlockActivity(),EncryptFileService.class);
		i.putExtra("folderpath",folderpath);
		i.putStringArrayListExtra("filepatharr", filepatharr);
		getSherlockActivity().startService(i);
	}

	/**
	 * Set all Files as selected or deselected
	 */
	final void setAllSelected(boolean selected){
		
		int size = files.size();

		for(int i=0;i < size;i++){
			files.get(i).setSelected(selected);
			VaultManager.log("SELECT " + selected);
		}
		
		// Keeps the existing adapter and only notifies it, so the grid redraws each overlay from
		// the new flags.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Also reattaches both grid listeners and shows noContentText only when the list is empty.
	 */
	final void setupListView() {
		
		rebuildAdapter(false);
		
		gridView.setOnItemClickListener(new FileItemClickListener2(this));
		gridView.setOnItemLongClickListener(new FileItemLongClickListener2(this));

		emptyText = (TextView)rootView.findViewById(R.id.noContentText);

		if(files.size() >0){
			emptyText.setVisibility(View.GONE);
		}else{
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Returns the selected FileItem objects in display order, or an empty list when none is
	 * selected.
	 */
	private ArrayList getSelectedFiles(){
		
		ArrayList selectedFiles = new ArrayList();
		int size = files.size();

		for(int i=0;i < size;i++){
			if(files.get(i).isSelected()){
				selectedFiles.add(files.get(i));
			}
		}
		
		return selectedFiles;
	}

	/**
	 * Registers the result receiver and starts the 
	 * decryption service for the selected files, then
	 * finishes the action mode.
	 */
	final void startDecryptService() {
		IntentFilter intentFilter = new IntentFilter("com.elrolix.vault.encryptdecrypt");
		receiver = new ScanCompleteReceiver(this);
		getSherlockActivity().registerReceiver(receiver, intentFilter);
		Intent i = new Intent(getSherlockActivity(),DecryptFileService.class);
		// The FileItem list is put into the Intent as a Serializable extra named "files".
		ArrayList selectedFiles = getSelectedFiles();
		i.putExtra("files", selectedFiles);
		getSherlockActivity().startService(i);

		if(actionMode!=null){
			actionMode.finish();
		}
	}

	/**
	 * Find the number of selected files in the files arraylist
	 */
	final int countSelected() {
		
		int selectedCount = 0;
		int size = files.size();
		
		for(int i=0;i < size;i++){
			if(files.get(i).isSelected()){
				selectedCount++;
			}
		}
		
		return selectedCount;
	}

	/**
	 * Reapplies the current sort mode
	 */
	private void sortFiles() {
		// Mode 0 matches no case and leaves the order untouched.
		switch(sortMode){
		case sortModeNameAsc:
			sortByNameAsc();
			break;
		case sortModeNameDesc:
			sortByNameDesc();
			break;
		case sortModeFavorite: 
			sortByFavorite();
			break;
		}
	}

	/**
	 * Sets the favorite sort mode and sorts the files
	 */
	private void sortByFavorite() {
		
		// The mode is recorded before sorting so that sortFiles repeats it after filtering;
		// sorting in place changes which item each grid position refers to.
		sortMode = sortModeFavorite;
		Collections.sort(files,new FoldersFirstComparator(this));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the descending name sort mode and sorts the files
	 */
	private void sortByNameDesc() {

		sortMode = sortModeNameDesc;
		Collections.sort(files,new NameDescendingComparator(this));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the ascending name sort mode and sorts the files
	 */
	private void sortByNameAsc() {
		sortMode = sortModeNameAsc;
		Collections.sort(files,new NameComparator(this));
		adapter.notifyDataSetChanged();	    
	}

	public void refreshFiles(){

		// The adapter is null on the first load. Otherwise the running image loads are cancelled
		// before the new load runs.
		if(adapter!=null){
			adapter.clearImageCache(false);
		}

		// Creates a new task on each refresh; the field keeps only the latest one for cancellation
		// in onDestroy.
		scanTask = new LoadAccountsTask(this, getSherlockActivity());
		scanTask.start();

	}

	/**
	 * Toggles the favorite state, which is separate from the selection flag, and persists it
	 * through vaultManager.updateFile.
	 */
	public void toggleFavorite(FileItem file){
		if(file.isFavorite()){
			file.setFavorite(false);
		}else{
			file.setFavorite(true);
		}

		vaultManager.updateFile(file);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps names that contain the filter, ignoring case, so "jp" keeps "Photo.JPG"; an empty
	 * filter keeps every file. Selection state is reset because setupListView clears every flag,
	 * and the sort runs first so the new adapter starts in sorted order.
	 */
	public void filterFiles(String filter){
		allSelected = false;
		selectionMode = false;
		files = new ArrayList();
		
		if(allFiles==null){
			allFiles = new ArrayList();
		}

		for(int i=0;i < allFiles.size();i++){

			if(((FileItem) allFiles.get(i)).getFileName().toLowerCase().
					contains(filter.toLowerCase()) || filter.length()==0){

				files.add(((FileItem) allFiles.get(i)));
			}
		}

		sortFiles();
		setupListView();
	}

	/**
	 * Wraps the single path in a list; when VaultManager.showHints is true EncryptTask handles it,
	 * otherwise the encryption service is started directly.
	 */
	public void importFile(String filepath, String folderpath){
		VaultManager.log("filepath : "+filepath+" Folderpath "+folderpath);
		//Encrypt the file into the folder
		ArrayList filepatharray = new ArrayList();
		filepatharray.add(filepath);

		if(VaultManager.showHints){
			new EncryptTask(this, getSherlockActivity(), filepatharray, folderpath).start();

		}else{
			startEncryptService(filepatharray, folderpath);
		}
	}

	public void moveFiles(ArrayList filesToMove, String folderpath){
		new MoveFilesTask(this, getSherlockActivity(), filesToMove, folderpath).start();
	}

	/**
	 * Resets the filter first; on ICS and later, collapsing the action view afterwards triggers
	 * SearchExpandListener, which filters again with an empty string.
	 */
	public void clearSearch(){
		filterFiles("");

		if(searchView.isShown()){
			searchView.onActionViewCollapsed();
			searchItem.collapseActionView();
			searchView.setQuery("", false);
		}

	}

	/**
	 * Display an Warning/Disclaimer Alert Dialog to confirm
	 * that they actually want to unlock the Files. 
	 */
	public void showUnlockDialog() {
		
		// The dialog cannot be cancelled, so it closes only through Cancel, which ends the action
		// mode, or Yes, which goes to UnlockConfirmListener.
		String msg = getResources().getQuantityString(R.plurals.no_files_to_unlock_files, 
				countSelected(), countSelected());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.unlock_text);
		builder.setMessage(msg)
		.setCancelable(false)
		.setNegativeButton(R.string.cancel_text, new CancelActionListener(this))
		.setPositiveButton(R.string.yes_text,  new UnlockConfirmListener(this));

		builder.create().show();
	}

	public void exportFiles() {
		new LoadFoldersTask2(this, getSherlockActivity()).start();
	}

	public void shareSelected() {

		// VaultManager.sortMode acts as the share limit: with a limit of 5, five selected files
		// start ShareFilesTask2, while six show a dialog with 5 in its message and a button that
		// opens settings.
		if(countSelected() <= VaultManager.sortMode){
			new ShareFilesTask2(this, getSherlockActivity()).start();
		}else{

			String msg = String.format(getResources().getString(R.string.share_limit_exceed_text), VaultManager.sortMode);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle(R.string.share_images_limit_text);
			builder.setMessage(msg)
			.setCancelable(false)
			.setNegativeButton(R.string.ok_caps_text, new DismissDialogListener3(this))
			.setPositiveButton(R.string.unlock_text,  new SettingsClickListener(this));

			builder.create().show();
		}
	}

	public void deleteSelected() {
		// Collects ids rather than FileItem objects for confirmDelete; with nothing selected a
		// toast is shown and no dialog opens.
		int size = files.size();
		ArrayList delMark = new ArrayList();
		for(int i=0; i<size;i++){
			if(files.get(i).isSelected()){
				delMark.add(files.get(i).getId());
			}
		}
		if(delMark.size()>0){
			confirmDelete(delMark);
		}else{
			Toast.makeText(getSherlockActivity(), R.string.please_select_accounts_text, Toast.LENGTH_SHORT).show();  
		}
	}

	/**
	 * Clears the flags and redraws through setAllSelected, then leaves both modes off; actionMode
	 * is not finished here.
	 */
	public void clearSelection(){
		setAllSelected(false);
		
		selectionMode = false;
		allSelected = false;
	}

}
