/*
 * Clears the file filter when the search view closes; returning false lets SearchView carry on
 * with its default close handling.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final FileListFragment fragment;
    
    SearchCloseListener(FileListFragment fragment){
	this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
	fragment.filterFiles("");
	return false;
    }
    
}
