/*
 * Long-press handler that switches the fragment into selection mode, shows the overlay on the
 * pressed cell and starts the action bar mode with SelectionActionModeCallback.
 */
package com.elrolix.vault.accounts;

import android.view.View;
import android.widget.AdapterView;

import com.elrolix.vault.R;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FavFilesFragment fragment;
	
	FileItemLongClickListener(FavFilesFragment parent)
	{
		fragment=parent;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {

		// A long press while already selecting does nothing, and returning false leaves the press
		// unconsumed.
		if (!fragment.selectMode) {
			fragment.selectMode = true;
			v.findViewById(R.id.frame_select_image)
					.setVisibility(View.VISIBLE);

			// Enter multi-selection with the contextual action bar
			fragment.actionMode = fragment.getSherlockActivity().startActionMode(new SelectionActionModeCallback(fragment));
		}

		return false;
	}

}
