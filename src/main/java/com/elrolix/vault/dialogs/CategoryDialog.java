/*
 * Dialog fragment for adding a category or renaming one. newInstance stores an optional category
 * in the arguments, and onCreate switches to edit mode when one is present. onAttach requires the
 * host activity to implement OnCategorySavedListener and takes the VaultManager singleton.
 * onCreateDialog only builds the alert; CategoryShowListener fills nameField and titleView after
 * the dialog is shown, so both are null until then.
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
import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.VaultManager;

public class CategoryDialog extends SherlockDialogFragment {
	OnCategorySavedListener listener;
	EditText nameField;
	TextView titleView;
	VaultManager vault;
	AccountItem category;
	/**
	 * Set only in onCreate, and only when a category argument exists. It chooses the Save or Add
	 * label, the title, and whether SaveCategoryTask updates or inserts.
	 */
	boolean editing=false;
	
	public static CategoryDialog newInstance(AccountItem category){
		CategoryDialog dialog = new CategoryDialog();
		Bundle arguments = new Bundle();
		arguments.putSerializable("category", category);
		dialog.setArguments(arguments);
		return dialog;
	}
	
	/**
	 * Returns false and puts an error on the field when the name is empty or only whitespace. For
	 * example, "  " trims to "". It relies on nameField having already been bound by the show
	 * listener.
	 */
	final boolean  validate(){ 
		boolean is_valid = true;
		if(nameField.getText().toString().trim().equals("")){
			nameField.setError(getSherlockActivity().getString(R.string.category_required_error));
			is_valid=false;
		}
		
		return is_valid;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnCategorySavedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCategorySavedListener");
		}
		this.vault = VaultManager.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null category, as from newInstance(null), leaves editing false.
		if (getArguments().getSerializable("category") != null) {
			category=(AccountItem)getArguments().getSerializable("category");
			editing=true;
		} 
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		builder.setView(inflater.inflate(R.layout.dialog_add_category, null));

		if(editing) builder.setPositiveButton(R.string.save_text, new SaveCategoryClickListener(this));
			else builder.setPositiveButton(R.string.add_text,new AddCategoryClickListener(this));
		builder.setNegativeButton(R.string.cancel_text, new CancelCategoryClickListener(this));

		AlertDialog d = builder.create();
		d.setOnShowListener(new CategoryShowListener(this,d));
		return d;
	}

	
}
