/*
 * On the first long press, enters selection mode, shows the pressed item's overlay and starts a
 * contextual action mode with SelectionActionCallback.
 */
package com.elrolix.vault.accounts;

import android.view.View;
import android.widget.AdapterView;

import com.elrolix.vault.R;

class FileItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final FileListFragment fragment;

    FileItemLongClickListener2(FileListFragment fileListFragment){
	this.fragment = fileListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
	    long id) {

	if(!fragment.selectionMode){
	    fragment.selectionMode = true;
	    view.findViewById(R.id.frame_select_image).setVisibility(View.VISIBLE);
	    fragment.actionMode = fragment.getSherlockActivity().startActionMode(new SelectionActionCallback(fragment));
	}
	// Returning false reports the long press as not consumed; the item's selected flag is not set
	// here, only its overlay.
	return false;
    }
}
