/*
 * On ICS and later, collapsing the search action view restores the full file list through
 * filterFiles(""); both callbacks return true so that expanding and collapsing go ahead.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.view.MenuItem;

class SearchExpandListener implements MenuItem.OnActionExpandListener{
final FileListFragment fragment;
    
    SearchExpandListener(FileListFragment fragment){
	this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
	fragment.filterFiles("");
	return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
	return true;
    }

}
