/*
 * Lists the vault's folders and handles every action on them from the action bar, context
 * selection and dialogs. The folders list feeds the adapter on screen. allFolders is the sorted
 * snapshot that filterFolders copies matches from. Selection lives in each FolderItem's flag plus
 * the inSelectionMode and allSelected fields, and each adapter rebuild clears it. Before the
 * encrypt or decrypt service starts, an UnmountReceiver is registered, and onDestroy unregisters
 * it. Picked, captured and shared files are measured in whole megabytes against
 * VaultManager.typeFilter before a folder picker opens.
 */
package com.elrolix.vault.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.elrolix.vault.FavoriteScreenActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.FolderAdapter;
import com.elrolix.vault.core.FolderItem;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.dialogs.FolderDialog;
import com.elrolix.vault.dialogs.FolderPickerDialog;
import com.elrolix.vault.services.DecryptFileService;
import com.elrolix.vault.services.EncryptFileService;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment listing the vault folders, with search, sorting, multi-select unlock/delete and adding
 * files to a folder. folders is the list on screen; allFolders is the unfiltered copy that
 * search filters from.
 */
public class BrowserController extends SherlockFragment
{
	/**
	 * Raw list of FolderItem objects, cast on every access. filterFolders assigns a new list
	 * object, so an adapter built on the old one would show stale data.
	 */
	ArrayList folders;
	
	/**
	 * When not null, updateList and unlockSelectedFolders finish it, so the contextual bar closes
	 * before the list changes or the unlock starts.
	 */
	ActionMode actionMode;
	private FolderAdapter adapter;
	
	/**
	 * searchView and searchItem are created in onCreateOptionsMenu, so closeSearch works only
	 * after the menu exists.
	 */
	public SearchView searchView;
	MenuItem searchItem;
	
	private ListView listView;
	/**
	 * Null until updateList first runs. Search always filters from this full list rather than from
	 * folders, so widening a query after narrowing it brings folders back.
	 */
	private ArrayList allFolders;
	
	
	private TextView emptyText;
	/**
	 * Kept so onDestroy and onLowMemory can cancel a load that is still running.
	 */
	private LoadFoldersTask loadTask;
	private View rootView;
	
	
	/**
	 * Taken from the isRefresh extra when a folder screen returns without switching to favorites.
	 */
	boolean needRefresh = false;
	/**
	 * While true, a tap on a row toggles its selection instead of opening the folder.
	 * filterFolders, loadFolders and clearSelection reset both flags.
	 */
	boolean inSelectionMode	=	false;
	boolean allSelected	= 	false;
	
    VaultManager vaultManager;
    
    /**
     * Replaced each time an encrypt or decrypt service is started. onDestroy unregisters whichever
     * receiver is held and then clears the field.
     */
    UnmountReceiver receiver;

    /**
     * Counts only plain files directly inside the folder, with no recursion. For example, a folder
     * holding a.jpg, b.png and a subfolder gives 2.
     */
    private int countFiles(File folder)
    {
    	int count = 0;
    	File[] files = folder.listFiles();
    	
    	for(File file:files)
    	{
    		if(file.isFile())
    		{
    			count++;
    		}
    	}
    	return count;
    }

    /**
     * The model flag and the row background change together, so v must be the row view shown for
     * position pos.
     */
    void markSelected(int pos,View v)
    {
    	((FolderItem)folders.get(pos)).setSelected(true);
    	v.setBackgroundResource(R.drawable.orange_button);
    }

    void unmarkSelected(int pos, View v)
    {
    	((FolderItem)folders.get(pos)).setSelected(false);
		v.setBackgroundResource(R.drawable.blue_button_selector);
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. Empty
     * subfolders fall into the else branch and are removed directly. The folder at folderPath
     * itself is kept.
     */
    void deleteFolderContents(String folderPath)
    {
    	for(File file:new File(folderPath).listFiles())
    	{
    		// Non-empty subfolders are emptied and deleted, everything else is deleted
    		if(file.isDirectory() && file.listFiles().length > 0)
    		{
    			deleteFolderContents(file.getAbsolutePath());
    			file.delete();
    		}else{
    			file.delete();
    		}
    	}
    }

    /**
     * The receiver is registered before the service starts, so broadcasts with the
     * com.elrolix.vault.encryptdecrypt action sent during the work are caught. The destination
     * folder and the file paths go to the service as extras.
     */
    private void startEncryptService(ArrayList paths, String folderPath)
    {
		IntentFilter mStatusIntentFilter = new IntentFilter(
			    "com.elrolix.vault.encryptdecrypt");
			receiver = new UnmountReceiver(this);
	        
			// Registers the receiver and its intent filters
			
			getSherlockActivity().registerReceiver(receiver, mStatusIntentFilter);
			    	    
			Intent i = new Intent(getSherlockActivity(), EncryptFileService.class);
			
			i.putExtra("folderpath", folderPath);
			i.putStringArrayListExtra("filepatharr", paths);
			
			getSherlockActivity().startService(i);
    }

    /**
     * Changes only the model flags, then notifyDataSetChanged makes the adapter redraw every row
     * with its new state.
     */
    void selectAll(boolean selected)
    {
		int len = folders.size();
		
		for(int i = 0; i < len; i++)
		{
			((FolderItem)folders.get(i)).setSelected(selected);
		}

		adapter.notifyDataSetChanged();	
	}

    /**
     * Ends any open action mode first, then sorts folders before copying them into allFolders, so a
     * later search starts from the sorted full list.
     */
    final void updateList() 
	{
		if(actionMode != null)
		{
			actionMode.finish();
		}
		
		applySort();
		
		// A new list means filtering folders later does not change allFolders. Both lists still
		// share the same FolderItem objects, so selection flags are shared.
		allFolders	=	new ArrayList();
		
		int len = folders.size();
		
		for(int i =0; i < len; i++)
		{
			allFolders.add((FolderItem)folders.get(i));
		}
		setupViews();
		
	}

	/**
	 * rebuildAdapter(false) clears every folder's selection, so any selection is lost whenever the
	 * list is rebuilt. Shared files are handled last because the folder picker needs the current
	 * folders.
	 */
	private void setupViews() 
	{
		rebuildAdapter(false);
		
		// New listeners are bound on each rebuild. They hold the fragment, so they always read its
		// current folders list.
		listView.setOnItemClickListener(new FolderItemClickListener2(this));
		listView.setOnItemLongClickListener(new FolderLongClickListener(this));
		
		emptyText	=	(TextView)rootView.findViewById(R.id.noContentText);
		
		// The empty-state text shows only when the current, possibly filtered, list has no
		// folders.
		if(folders.size() > 0)
		{
			emptyText.setVisibility(View.GONE);
		}else
			emptyText.setVisibility(View.VISIBLE);
		
		// Shared images stay pending in VaultManager until encryptFiles clears them.
		if(vaultManager.hasSharedImages())
		{
			addPickedFiles();
		}
			
	}

    /**
     * Collects the path of each shared file that fits the size limit. If any file is too large, a
     * warning dialog replaces the picker, and the files that fit still go to
     * MovePickFolderListener. For example, with a limit of 10 and files of 2, 40 and 3 MB, paths
     * holds the 2 and 3 MB files and the dialog is shown.
     */
    private void addPickedFiles()
	{
		ArrayList<Uri> sharedImages	=	vaultManager.getSharedImages();
		ArrayList<String> paths			=	new ArrayList<String>();
		boolean sizeExceeded			=	false;
		
		for(Uri uri:sharedImages)
		{
			String finalPath =	uri.getPath();
			
			// content: URIs have no usable file path, so they are resolved through
			// VaultManager before the file is measured. If that fails, the raw uri.getPath() is kept.
			if(uri.toString().contains("content:"))
			{
				try {
					finalPath =	vaultManager.getPathFromUri(getSherlockActivity(), uri);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			File fileToCheck	=	new File(finalPath);
			VaultManager.log("URI AND PATH : "+ uri.toString()+"  " + uri.getPath() +"  " + fileToCheck.getAbsolutePath());
			
			// Integer division rounds down to whole megabytes. A file of 10.9 MB (11,429,478
			// bytes) gives 10, so it passes a limit of 10.
			if((fileToCheck.length() / 1024 / 1024) <= VaultManager.typeFilter)
			{
				VaultManager.log("PATH TO ADD : " + finalPath);
				paths.add(finalPath);
			}else{
				sizeExceeded	=	true;
			}
			
		}
		
		if(!sizeExceeded)
		{
			FolderPickerDialog dlg	= FolderPickerDialog.newInstanceForPaths(paths, folders);
			dlg.show(getSherlockActivity().getSupportFragmentManager(), "pickfolder");
		}else{
			String messageText = getResources().getString(R.string.file_size_exceeded_multiple_text);
			
			// The format string receives the current limit for its placeholder.
			messageText	=	String.format(messageText, VaultManager.typeFilter);
			
			AlertDialog.Builder	builder	=	new AlertDialog.Builder(getActivity());
			
			builder.setTitle(R.string.file_size_exceeded_title);
			builder.setMessage(messageText)
			.setNegativeButton(R.string.ok_caps_text, new MovePickFolderListener(this, paths))
			.setPositiveButton(R.string.unlock_text, new OpenSettingsListener(this));
			
			AlertDialog	dlg	=	builder.create();
			dlg.show();
			
		}
		
	}

    /**
     * For each selected folder, adds every entry that is not a directory as a FileItem. Subfolders
     * are skipped, and the order follows folders first, then listFiles within each folder.
     */
    final ArrayList getSelectedFiles()
    {
    	int len = folders.size();
    	ArrayList files = new ArrayList();
    	
    	for(int i = 0; i < len; i++)
    	{
    		FolderItem folder = (FolderItem)folders.get(i);
    		if(folder.isSelected())
    		{
    			for(File file:new File(folder.getPath()).listFiles())
    			{
    				if(!file.isDirectory())
    				{
    					files.add(new FileItem(file.getAbsolutePath(), 0, false));
    				}
    			}
    		}
    	}
    	return files;
    }

    final void unlockSelectedFolders()
    {
    	// As with encryption, the receiver is registered before the service starts.
    	IntentFilter mStatusIntentFilter = new IntentFilter(
    		    "com.elrolix.vault.encryptdecrypt");
    	receiver = new UnmountReceiver(this);
    	
    	getSherlockActivity().registerReceiver(receiver, mStatusIntentFilter);
    	
    	Intent i = new Intent(getSherlockActivity(), DecryptFileService.class);
    	
    	// The ArrayList goes in as a Serializable extra under the key files.
    	i.putExtra("files", getSelectedFiles());
    	
    	getSherlockActivity().startService(i);
    	
    	if(actionMode != null)
    	{
    		actionMode.finish();
    	}
    }

    /**
     * Sums countFiles over the selected folders, so it counts files, whereas getSelectedCount
     * counts folders.
     */
    final int getSelectedFileCount()
    {
    	int len = folders.size();
    	int count = 0;
    	
    	for(int i = 0; i < len; i++)
    	{
    		FolderItem folder = (FolderItem)folders.get(i);
    		if(folder.isSelected())
    		{
    			count += countFiles(new File(folder.getPath()));
    		}
    	}
    	return count;
    }
    
    /**
     * Rebuilds folders from allFolders with a case-insensitive substring match; an empty keyword
     * matches every folder. Selection state is reset because setupViews rebuilds the adapter with
     * nothing selected.
     */
    public void filterFolders(String keyword)
	{
		
		allSelected	=	false;
		inSelectionMode	=	false;
		folders =	new ArrayList();
		
		// If updateList has not run yet, the search matches nothing and leaves an empty list.
		if(allFolders == null)
		{
			allFolders	=	new ArrayList();
		}
		
		int len = allFolders.size();
		
		for(int i = 0; i < len; i++)
		{
			FolderItem folder =	(FolderItem)allFolders.get(i);
			// For example, the keyword "Ph" becomes "ph", which matches both "Photos" and
			// "Graphs".
			if(folder.getName().toLowerCase().contains(keyword.toLowerCase()) || keyword.length() == 0)
			{
				folders.add(folder);
			}
		}
		
		// Matches are put in the current sort order before the adapter is rebuilt.
		applySort();
		setupViews();
	}
    
    /**
     * Wraps the single path in a list and takes the same two routes as encryptFiles. Unlike
     * encryptFiles, it leaves the pending shared images untouched.
     */
    public void encryptFile(String path, String parentfolderpath)
    {
    	ArrayList	paths	=	new ArrayList();
    	
    	VaultManager.log("filepath : " + path + " Folderpath " + parentfolderpath + "  ADS ON " +VaultManager.showHints);
    	
    	paths.add(path);
		
    	// showHints picks the route: EncryptFilesTask when true, otherwise the service started
    	// through startEncryptService.
    	if(VaultManager.showHints)
    	{
    		EncryptFilesTask enc	= new EncryptFilesTask(this, getSherlockActivity(), paths, parentfolderpath);
    		enc.execute();
    	}else{
    		startEncryptService(paths,parentfolderpath);
    	}
    }

    public void encryptFiles(ArrayList paths, String parentFolderPath)
    {
    	if(VaultManager.showHints)
    	{
    		EncryptFilesTask enc	= new EncryptFilesTask(this, getSherlockActivity(), paths, parentFolderPath);
    		enc.execute();
    	}else{
    		startEncryptService(paths,parentFolderPath);
    	}
    	// Clears the shared images once they have been passed on, so the next setupViews does not
    	// open the picker for them again.
    	vaultManager.clearSharedImages();
    }
    
    /**
     * Resets selection before loading starts, and keeps the task so it can be cancelled.
     */
    public void loadFolders()
	{
		allSelected	=	false;
		inSelectionMode	=	false;
		
		loadTask	=	new LoadFoldersTask(this, getActivity());
		loadTask.execute();
	}
    
    public void showAddFolderDialog()
    {
    	FolderDialog dlg	=	new FolderDialog();
    	dlg.show(getSherlockActivity().getSupportFragmentManager(), "addfolder");
    }
    
    public void clearSelection()
    {
	  inSelectionMode	=	false;
	  allSelected		=	false;
	  selectAll(false);
    }

    /**
     * The number of selected folders both picks the plural form and fills its placeholder. The
     * dialog cannot be cancelled, so one of its two buttons must close it.
     */
    public void showUnlockDialog()
    {
    	int selectedCount	= getSelectedCount();
		String messageText = getResources().getQuantityString(R.plurals.no_files_to_unlock_folders, selectedCount,selectedCount);
		
		
		AlertDialog.Builder	builder	=	new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.unlock_text);
		builder.setMessage(messageText)
		.setCancelable(false)
		.setNegativeButton(R.string.cancel_text, new FinishActionModeListener(this))
		.setPositiveButton(R.string.yes_text, new DecryptConfirmListener(this));
		
		AlertDialog	dlg	=	builder.create();
		dlg.show();
    }

    /**
     * Built the same way as the unlock dialog, with delete wording and its own button listeners.
     */
    public void showDeleteDialog()
	{
		int selectedCount	= getSelectedCount();
		String messageText = getResources().getQuantityString(R.plurals.no_files_to_delete_folders, selectedCount,selectedCount);
		
		
		AlertDialog.Builder	builder	=	new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.delete_text);
		builder.setMessage(messageText)
		.setCancelable(false)
		.setNegativeButton(R.string.cancel_text, new FinishActionModeOnClickListener(this))
		.setPositiveButton(R.string.yes_text, new EncryptConfirmListener(this));
		
		AlertDialog	dlg	=	builder.create();
		dlg.show();
	}

    /**
     * Counts selected folders, not files. The unchecked cast works because folders holds only
     * FolderItem objects.
     */
    public int getSelectedCount()
    {
    	int count =	0;
    	for(FolderItem item:(ArrayList<FolderItem>)folders)
    	{
    		if(item.isSelected())
    		{
    			count++;
    		}
    	}
		return count;
    }

    /**
     * Reapplies the stored order. The initial sortOrder of 0 matches no case, so the list keeps
     * the order it was loaded in.
     */
    private void applySort()
    {
    	
    	switch(sortOrder)
    	{
	    	case SORT_MODE_NAME_ASC:
	    		sortAscending();
    		break;
	    	
    		case SORT_MODE_NAME_DESC:
    			sortDescending();
	    	break;
    	
	    	case SORT_MODE_FILES_ASC:
	    		sortByFileCountAsc();
	    	break;
	    	
	    	case SORT_MODE_FILES_DESC:
	    		sortByFileCountDesc();
	    	break;
	    	
	    	
    	}
    	
    }

	/**
	 * The list is reset first, so all folders show even when the search view is already hidden.
	 * The view is collapsed and its query cleared only when it is shown.
	 */
	public void closeSearch()
    {
    	filterFolders("");
    	
    	if(searchView.isShown())
    	{
    		searchView.onActionViewCollapsed();
    		searchItem.collapseActionView();
    		searchView.setQuery("", false);
    	}
    }
	
	/**
	 * Values 1 to 4 that sortOrder stores. They also name the sort case that applySort runs.
	 */
	private static final int SORT_MODE_NAME_ASC	=	1;
  
  private static final int SORT_MODE_NAME_DESC 	=   2;
  private static final int SORT_MODE_FILES_ASC 	=   3;
  private static final int SORT_MODE_FILES_DESC 	=   4;
  
  
  /**
   * Request codes that onActivityResult switches on to tell a picked file from a camera photo.
   */
  private static final int REQUEST_PICK_FILE 		=   999;
  private static final int REQUEST_CAPTURE_PHOTO	=	888;
  
  /**
   * Set just before the camera starts, because the result intent is not used to find the photo.
   */
  private Uri cameraImageUri;
	  
	
	/**
	 * The argument bundle is empty.
	 */
	public static BrowserController newInstance() 
	{
		
		BrowserController fragment = new BrowserController();
        Bundle args = new Bundle();
        fragment.setArguments(args);
	    return fragment;
	}
	
	
	
	/**
	 * The host activity, checked in onAttach. The Home button calls its openFavoriteFiles.
	 */
	private FoldersChangeCallback listener;

	
	
	
	
	/**
	 * Replaces the adapter rather than notifying it, because filterFolders assigns a new folders
	 * list.
	 */
	private void rebuildAdapter(boolean selected)
	{
		// A new adapter is built on the current folders list, because filterFolders may have
		// replaced that list object.
		adapter	=	new FolderAdapter(getActivity(), folders);
		
		int len	= folders.size();
		
		for(int i=0; i < len; i++)
		{
			((FolderItem)folders.get(i)).setSelected(selected);
		}
		
		listView.setAdapter(adapter);
		
	}

	/**
	 * Each sort method stores its mode, so that applySort repeats it after a reload or filter. It
	 * then sorts folders in place and refreshes the adapter.
	 */
	private void sortAscending()
	{
		sortOrder	=	SORT_MODE_NAME_ASC;
    	Collections.sort(folders,new FileNameAscComparator(this));
    	adapter.notifyDataSetChanged();
	}
	
	
	private void sortDescending()
	{
		sortOrder	=	SORT_MODE_NAME_DESC;
    	Collections.sort(folders,new FileNameDescComparator(this));
    	adapter.notifyDataSetChanged();
	}
	
	private void sortByFileCountAsc()
	{
		sortOrder	=	SORT_MODE_FILES_ASC;
    	Collections.sort(folders,new FavoriteAscComparator(this));
    	adapter.notifyDataSetChanged();
	}
	
	private void sortByFileCountDesc()
	{
		sortOrder	=	SORT_MODE_FILES_DESC;
    	Collections.sort(folders,new FavoriteDescComparator(this));
    	adapter.notifyDataSetChanged();
	}
	
	private static final int SORT_NONE						=	0;
	private static final int SORT_NAME_ASC					= 	1;
	private static final int SORT_NAME_DESC					= 	2;
	
	
	/**
	 * Item ids for the options menu, matched in onOptionsItemSelected. They share that switch with
	 * android.R.id.home.
	 */
	private static final int MENU_SEARCH					=	0;
	private static final int MENU_ADD_FOLDER 				= 	1;
	private static final int MENU_ADD 						= 	2;
	private static final int MENU_TAKE_PHOTO 				= 	3;
	private static final int MENU_ADD_FILES 				= 	4;
	private static final int MENU_SORT						=	5;
	private static final int MENU_SORT_ASC					= 	6;
	private static final int MENU_SORT_DESC					= 	7;
	private static final int MENU_SORT_FILES_ASC 			= 	8;
	private static final int MENU_SORT_FILES_DESC 			= 	9;
	/**
	 * 0 means no sort chosen yet, so applySort leaves the order unchanged.
	 */
	private int sortOrder 									= 	0;
	private Tracker tracker;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path	= null;
		switch (requestCode) {
        case REQUEST_PICK_FILE: 
            // A cancelled pick, or one that returns no intent, is ignored.
            if (resultCode == Activity.RESULT_OK && data != null) {
            	tracker.sendEvent("ActionsFinish", "single_picture_added", "Single Picture Added", 0l);
            	// Get the Uri of the selected file 
                Uri uri = data.getData();
                VaultManager.log("File Uri: " + uri.toString());
                // Get the path
                
                
                try {
					path = vaultManager.getPathFromUri(getSherlockActivity(), uri);
					VaultManager.log("File Path: " + path);
	                // Get the file instance
	                long fileSize	=	0;
	                
	               	    // Uses the same whole-megabyte rule as addPickedFiles. This file alone
	               	    // decides between the picker and the warning.
	               	    fileSize = 	(new File(path)).length() / 1024 / 1024;
		                
	                	if(fileSize <= VaultManager.typeFilter)
	                	{
	                		FolderPickerDialog dlg	= FolderPickerDialog.newInstanceForFile(path, folders);
		               		dlg.show(getSherlockActivity().getSupportFragmentManager(), "pickfolder");
	                	}else{
	                		String messageText = getResources().getString(R.string.file_size_exceeded_text);
	                		
	                		messageText	=	String.format(messageText, VaultManager.typeFilter);
	                		
	                		AlertDialog.Builder	builder	=	new AlertDialog.Builder(getActivity());
	                		
	                		builder.setTitle(R.string.file_size_exceeded_title);
	                		builder.setMessage(messageText)
	                		.setNegativeButton(R.string.ok_caps_text, new DismissClickListener(this))
	                		.setPositiveButton(R.string.unlock_text, new OpenSettingsDismissListener(this));
	                		
	                		AlertDialog	dlg	=	builder.create();
	                		dlg.show();
	                		
	                	}
	                
					VaultManager.log("SIZE IN MB : " + fileSize);
	               
				} catch (URISyntaxException e) {
					e.printStackTrace();
					Toast.makeText(getSherlockActivity(), R.string.encrypt_error_text, Toast.LENGTH_LONG).show();
				}
                
                
            }
            break;
            
            
         case  REQUEST_CAPTURE_PHOTO:
        	 
			// The data intent is not read, because the photo was written to cameraImageUri.
			if (resultCode == Activity.RESULT_OK) 
			{
				tracker.sendEvent("ActionsFinished", "camera_picture_added", "Camera Picture Added", 0l);
				
				try
				{
					path	=	vaultManager.getPathFromUri(getSherlockActivity(), cameraImageUri);
					VaultManager.log("File Path: " + path);
					
					FolderPickerDialog dlg	= FolderPickerDialog.newInstanceForFile(path, folders);
					dlg.show(getSherlockActivity().getSupportFragmentManager(), "pickfolder");
				}catch(Exception ex)
				{
					VaultManager.log("Error : " + ex.getMessage()); 
					ex.printStackTrace();
				}
        
			}
			break;
         
		// 777 is the request code FolderItemClickListener2 uses when it opens a folder.
		case	777:
		
			switch(resultCode)
			{
			
				case 444:
				    // With result 444, isFavorite switches this activity to FavoriteScreenActivity
				    // and closes it. Otherwise the folders are reloaded.
				    Bundle b	=	data.getExtras();
				    
				    if(b.getBoolean("isFavorite"))
				    {
				    	Intent i 	=	new Intent(getSherlockActivity(), FavoriteScreenActivity.class);
				    	
				    	i.putExtra("current_type", 1);
				    	
				    	startActivity(i);
				    	
				    	getSherlockActivity().finish();
				    	
				    	getSherlockActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
				    }else{
				    	needRefresh	=	b.getBoolean("isRefresh");
				    	loadFolders();
				    }
					
				break;
				
			}
			break;
			
		}
		
		// Called for every request code, after the cases above.
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
            // A host that does not implement FoldersChangeCallback fails at attach time with a
            // clear message, not later on the Home press.
            listener = (FoldersChangeCallback) activity;
       } catch (ClassCastException e) {
           throw new ClassCastException(activity.toString()+ " must implement FoldersChangeCallback");
       }
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Needed so that onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
		tracker =	EasyTracker.getTracker();
		super.onCreate(savedInstanceState);
		
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		// Built with the action bar's themed context, so the search field matches the bar's
		// styling.
		searchView = new SearchView(getSherlockActivity().getSupportActionBar().getThemedContext());

		searchView.setQueryHint(getSherlockActivity().getString(R.string.search_folders_text));
		searchView.setOnQueryTextListener(new FolderQueryListener(this));
		
		// Tell the item to use the action view
		menu.add(0, MENU_SEARCH, 0, R.string.search_text).setIcon(R.drawable.action_search).setActionView(searchView)
		                    .setShowAsAction(
		                        MenuItem.SHOW_AS_ACTION_IF_ROOM |
		                        MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		
		searchItem = menu.findItem(MENU_SEARCH);
				
		
	    // From Ice Cream Sandwich on, the collapse of the menu item is watched. Older versions use
	    // the SearchView's close event.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    {
	    	searchItem.setOnActionExpandListener(new SearchCollapseListener(this));
	    }else{
	    	searchView.setOnCloseListener(new FolderSearchCloseListener(this));	
	    }
	    
		
		
	    MenuItem addMenu =   menu.add(0, MENU_ADD_FOLDER, 0, R.string.add_folder_text);
	    addMenu.setIcon(R.drawable.content_add_folder);
	    addMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	    
	    SubMenu addFile	=		 menu.addSubMenu(0, MENU_ADD, 0, R.string.add_text);
	    addFile.add(0, MENU_TAKE_PHOTO, 0, R.string.take_photo_text);
	    addFile.add(0, MENU_ADD_FILES, 0, R.string.add_files_text);
	    
	    MenuItem addFileItem =	addFile.getItem();
	    
	    addFileItem.setIcon(R.drawable.content_new_picture);
	    
	    // The add-file and sort submenus always stay on the bar as icons with text.
	    addFileItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	
	    SubMenu sortMenu	=	menu.addSubMenu(0, MENU_SORT, 0, R.string.sort_text);
	    
	    sortMenu.add(0, MENU_SORT_ASC, 0, R.string.sort_asc_text);
	    sortMenu.add(0, MENU_SORT_DESC, 0, R.string.sort_desc_text);
	    sortMenu.add(0, MENU_SORT_FILES_ASC, 0, R.string.sort_files_asc_text);
	    sortMenu.add(0, MENU_SORT_FILES_DESC, 0, R.string.sort_files_desc_text);
	    
	    MenuItem sortItem = sortMenu.getItem();
	    
	    sortItem.setIcon(R.drawable.collections_sort_by_size);
	    sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	    
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	
	/**
	 * vaultManager is set before loadFolders, because the later setup steps use it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		rootView	=	inflater.inflate(R.layout.fragment_files, container, false);
		
	    listView	=	(ListView)rootView.findViewById(R.id.folderListView);
	
	    vaultManager	= VaultManager.getInstance();
	    
        // Folders are loaded each time the view is created.
        loadFolders();
	    
		return rootView;
	}
	
	
	@Override
	public void onDestroy() 
	{
		if(loadTask != null)
		{
			// cancel(true) allows the running task to be interrupted.
			loadTask.cancel(true);
		}
		
		if(receiver != null)
		{
			getSherlockActivity().unregisterReceiver(receiver);
			// Cleared after unregistering, so a receiver is unregistered at most once.
			receiver	=	null;
		}

		super.onDestroy();
	}
	
	
	@Override
	public void onLowMemory() {
		if(loadTask != null)
		{
			loadTask.cancel(true);
		}
			
		super.onLowMemory();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // This is called when the Home (Up) button is pressed
	        // in the Action Bar.
	    	listener.openFavoriteFiles();
	        break;
	        
	    case	MENU_ADD_FOLDER:
	    	showAddFolderDialog();
	    	break;
	    
	    case	MENU_ADD_FILES:
	    	// Create the ACTION_GET_CONTENT Intent
	        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
	        
	        // Filter to only show results that can be "opened", such as
	        // a file (as opposed to a list of contacts or timezones)
	        getContentIntent.setType("*/*");
	        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
	    	
	        try{
	        
	            // With no app able to answer ACTION_GET_CONTENT, the catch shows a toast instead
	            // of crashing.
	            startActivityForResult(Intent.createChooser(getContentIntent, "Select a File"), REQUEST_PICK_FILE);
	        }catch(ActivityNotFoundException exe)
	        {
	        	Toast.makeText(getSherlockActivity(), R.string.install_manager_text, Toast.LENGTH_SHORT).show();
	        }
	        
	    	break;
	    	
	    case	MENU_TAKE_PHOTO:
	    	tracker.sendEvent("Actions", "take_photo_clicked", "Take Photo Clicked", 0l);
	    	
	    	Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

	    	// The URI is stored before launch, because the REQUEST_CAPTURE_PHOTO case reads it
	    	// from this field.
	    	cameraImageUri = vaultManager.getImageUri();
	    	
	    	takePicture.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
	        
	    	startActivityForResult(takePicture, REQUEST_CAPTURE_PHOTO);
	    	
	    	break;
	    	
	    case	MENU_SORT_ASC:
	    	sortAscending();
	    	break;
	    case	MENU_SORT_DESC:
	    	sortDescending();
	    	break;
	    case	MENU_SORT_FILES_ASC:
	    	sortByFileCountAsc();
	    	break;
	    case	MENU_SORT_FILES_DESC:
	    	sortByFileCountDesc();
	    	break;
	    	
	    }
	    
	    // Returns true for every id, including ones this switch does not handle.
	    return true;
	  
	}
	
}
