/*
 * Dialog fragment that shows a grid of icons for the host activity to choose from.
 * IconShowListener wires the grid, adapter and click handler after the dialog is shown.
 * IconAdapter fills the bitmaps array as cells are drawn, and onDismiss frees them.
 */
package com.elrolix.vault.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

public class IconPickerDialog extends SherlockDialogFragment {

	VaultManager vault;
	OnIconSelectedListener listener;
	GridView iconGrid;
	Bitmap[] bitmaps;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.vault = VaultManager.getInstance();
		// An activity that does not implement OnIconSelectedListener fails here with a
		// ClassCastException.
		this.listener = (OnIconSelectedListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View inflated = inflater.inflate(R.layout.dialog_choose_icon, null);

		builder.setView(inflated);

		builder.setNegativeButton(R.string.cancel_text, new IconCancelClickListener(this));

		AlertDialog d = builder.create();
		d.setOnShowListener(new IconShowListener(this));
		return d;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * Recycles each bitmap decoded so far; slots for cells never drawn are still null and are
	 * skipped. The bitmaps array is created by IconAdapter, so it exists only after the show
	 * listener has run.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null) bitmap.recycle();
			VaultManager.log("ERASING BITMAPS");
		}

		super.onDismiss(dialog);
	}
}
