/*
 * Resets the search filter to show every folder when the search action view collapses. Expanding
 * is always allowed, with no other effect.
 */
package com.elrolix.vault.accounts;

import com.actionbarsherlock.view.MenuItem;

class SearchCollapseListener implements com.actionbarsherlock.view.MenuItem.OnActionExpandListener
{
	final BrowserController fragment;
	
	SearchCollapseListener(BrowserController frag)
	{
		fragment	=	frag;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) 
	{
		fragment.filterFolders("");
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) 
	{
		return true;
	}
	
}
