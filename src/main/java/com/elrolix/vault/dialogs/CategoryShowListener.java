/*
 * Runs once the category dialog is shown and its layout views exist. It binds the name field and
 * title into CategoryDialog, fills them for add or edit mode, and takes over the positive button's
 * click.
 */
package com.elrolix.vault.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolix.vault.R;

class CategoryShowListener implements DialogInterface.OnShowListener {
	private final AlertDialog d;
	final CategoryDialog dialog;

	CategoryShowListener(CategoryDialog dialog, AlertDialog d) {
		this.dialog=dialog;
		this.d = d;
	}

	@Override
	public void onShow(DialogInterface iface) {
		dialog.nameField = (EditText) dialog.getDialog().findViewById(R.id.catname);
		dialog.titleView = (TextView) dialog.getDialog().findViewById(R.id.titletext);
		
		if(!dialog.editing) dialog.titleView.setText(R.string.add_category_text);
		else {
			dialog.titleView.setText(R.string.edit_category_text);
			dialog.nameField.setText(dialog.category.getTitle());
			// Puts the cursor after the prefilled name; a 4-character title gives selection 4.
			dialog.nameField.setSelection(dialog.nameField.getText().toString().length());
		}

		Button theButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
		// Replacing the button's own handler stops the dialog from closing automatically, so an
		// invalid name can stay on screen.
		theButton.setOnClickListener(new CategorySaveClickListener(this));
	}

}
