/*
 * Runs once the icon dialog is shown. It finds the grid, builds a new IconAdapter, which also
 * allocates the dialog's bitmap array, and installs the item-click handler.
 */
package com.elrolix.vault.dialogs;

import android.content.DialogInterface;
import android.widget.GridView;

import com.elrolix.vault.R;

class IconShowListener implements DialogInterface.OnShowListener {
	final IconPickerDialog dialog;

	IconShowListener(IconPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface iface) {
		dialog.iconGrid = (GridView) dialog.getDialog().findViewById(R.id.iconsGridView);

		IconAdapter adapter = new IconAdapter(dialog, dialog.getActivity());
		dialog.iconGrid.setAdapter(adapter);

		dialog.iconGrid.setOnItemClickListener(new IconItemClickListener(this));
	}

}
