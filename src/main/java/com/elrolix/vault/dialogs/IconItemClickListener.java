/*
 * Handles a tap on an icon cell. It passes the adapter's item at that position, which is the icon
 * name, to the host's OnIconSelectedListener, then closes the picker.
 */
package com.elrolix.vault.dialogs;

import android.view.View;
import android.widget.AdapterView;

class IconItemClickListener implements AdapterView.OnItemClickListener {
	final IconShowListener showListener;

	IconItemClickListener(IconShowListener listener) {
		this.showListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		showListener.dialog.listener.onIconSelected(showListener.dialog.iconGrid.getItemAtPosition(position).toString());
		showListener.dialog.getDialog().cancel();

	}

}
