/*
 * Shows an alert dialog for naming a new folder, built from the dialog_add_folder layout with Add
 * and Cancel buttons. onAttach binds the host activity as the listener, onCreateDialog builds the
 * dialog, and FolderShowListener works on it once it is shown. validate reads nameField, so that
 * field must be set before it runs.
 */
package com.elrolix.vault.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.elrolix.vault.R;

/**
 * Dialog for adding a folder. The host activity must implement OnFolderCreatedListener.
 */
public class FolderDialog extends SherlockDialogFragment {
	OnFolderCreatedListener listener;
	EditText nameField;
	TextView titleView;

	/**
	 * Rejects a name that is empty or only whitespace and shows the error on the field. A false
	 * result keeps the dialog open.
	 */
	final boolean validate(){
		// Example: "   " trims to empty and is refused, while " a " passes.
		boolean is_valid = true;
		if(nameField.getText().toString().trim().equals("")){
			nameField.setError(getSherlockActivity().getString(R.string.proper_folder_name_text));
			is_valid=false;
		}

		return is_valid;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrown with the activity's name, so a host that lacks the interface fails at
			// attach time rather than at the first callback.
			listener = (OnFolderCreatedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFolderCreatedListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		builder.setView(inflater.inflate(R.layout.dialog_add_folder, null));

		// This positive-button listener is replaced once the dialog shows, so the folder is only
		// created after validation passes.
		builder.setPositiveButton(R.string.add_text, new FolderSaveClickListener(this))
				.setNegativeButton(R.string.cancel_text, new FolderCancelClickListener(this));

		AlertDialog d = builder.create();
		// The views are looked up in onShow because they only exist once the dialog is shown.
		d.setOnShowListener(new FolderShowListener(this, d));
		return d;
	}

}
