/*
 * Dialog fragment that lets the user choose or create a folder to receive a single file path, a
 * list of safe files, or a list of paths. Each factory puts its payload and an optional folder
 * list into the arguments. onCreate works out the mode from which payload is present. The show,
 * item-click and create-folder listeners then read the package-private fields and call back into
 * the host's FolderPickListener. When no folder list was passed, the list comes from
 * VaultManager.listFolders.
 */
package com.elrolix.vault.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.elrolix.vault.R;
import com.elrolix.vault.core.FolderAdapter;
import com.elrolix.vault.core.VaultManager;

import java.util.ArrayList;

public class FolderPickerDialog extends SherlockDialogFragment {

	private VaultManager vault;
	FolderPickListener listener;
	String filePath;
	ListView folderList;
	FolderAdapter folderAdapter;
	ArrayList pathList;
	ArrayList folders;
	ArrayList safeFiles;
	EditText nameField;
	/**
	 * Switch labels used by FolderPickerItemClickListener and CreateFolderTask. Each mode reads
	 * its own payload field: filePath, safeFiles or pathList.
	 */
	static final int modePath=0,modeSafeFiles=1,modePathArray=2;
	int mode = modePath;

	
	public static FolderPickerDialog newInstanceForFile(String filePath, ArrayList folders) {
		FolderPickerDialog fragment = new FolderPickerDialog();
		
		Bundle args = new Bundle();
		args.putString("filepath", filePath);
		args.putSerializable("folders", folders);
		fragment.setArguments(args);
		return fragment;
	}

	public static FolderPickerDialog newInstanceForSafeFiles(ArrayList files, ArrayList folders) {
		FolderPickerDialog fragment = new FolderPickerDialog();
	
		Bundle args = new Bundle();
		args.putSerializable("safefileArray", files);
		args.putSerializable("folders", folders);
		fragment.setArguments(args);
		return fragment;
	}
	
	public static FolderPickerDialog newInstanceForPaths(ArrayList pathArray, ArrayList folders) {
		FolderPickerDialog fragment = new FolderPickerDialog();
	
		Bundle args = new Bundle();
		args.putSerializable("pathArray",pathArray);
		args.putSerializable("folders",folders);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (FolderPickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FolderPickListener");
		}
		this.vault = VaultManager.getInstance();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The payloads are checked in this order. If both a safe-file list and a path array were
		// present, safe-file mode wins. With neither, path mode reads the filepath string, which
		// may be null.
		if (getArguments().getSerializable("safefileArray") != null) {
			safeFiles = (ArrayList) getArguments().getSerializable("safefileArray");
			mode=modeSafeFiles;
		}
		else if(getArguments().getStringArrayList("pathArray")!=null){
			pathList=getArguments().getStringArrayList("pathArray");
			mode=modePathArray;
		}
		else {
			filePath = getArguments().getString("filepath");
			mode = modePath;
		}
		
		folders = (ArrayList) getArguments().getSerializable("folders");
		if (folders == null) folders = VaultManager.getInstance().listFolders();
		// The adapter is built before the views exist; FolderPickerShowListener attaches it to the
		// list view once the dialog is shown.
		folderAdapter = new FolderAdapter(getSherlockActivity(), folders);
		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View inflated = inflater.inflate(R.layout.dialog_pick_folders, null);
		builder.setView(inflated);

		// There is no positive button. Picking happens through list item taps, or through the add
		// button wired in FolderPickerShowListener.
		builder.setNegativeButton(R.string.cancel_text, new FolderPickerCancelClickListener(this));

		AlertDialog d = builder.create();
		
		d.setOnShowListener(new FolderPickerShowListener(this));
		
		return d;
	}

	
}
