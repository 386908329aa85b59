/*
 * Contextual action bar for selection mode with share and select-all items; ending the mode clears
 * the fragment's selection.
 */
package com.elrolix.vault.accounts;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

class SelectionActionModeCallback implements ActionMode.Callback{
	
	
	final FavFilesFragment fragment;
	
	SelectionActionModeCallback(FavFilesFragment parent)
	{
		fragment=parent;
	}

	@Override
	public boolean onActionItemClicked(com.actionbarsherlock.view.ActionMode mode,
			com.actionbarsherlock.view.MenuItem item) {

		// Share needs at least one selected item, while select-all runs even with none. For
		// example, with zero selected, share shows the select-files toast and select-all selects
		// everything.
		if (fragment.countSelected() > 0
				|| item.getItemId() == FavFilesFragment.selectAllItemId) {

			switch (item.getItemId()) {
			case FavFilesFragment.selectAllItemId:
				// Flipping allSelected first makes repeated presses alternate between selecting
				// all and clearing all.
				fragment.allSelected = !fragment.allSelected;
				VaultManager.log("CLICKED "+ ""+item+" "+item.getItemId()+"  "+fragment.allSelected);
				fragment.selectAll(fragment.allSelected);
				break;

			case FavFilesFragment.shareItemId:
				fragment.shareSelected();

				break;

			default:
				break;
			}
		} else {
			Toast.makeText(fragment.getSherlockActivity(),
					R.string.select_files_text, Toast.LENGTH_SHORT).show();
		}
		// Returning false reports the item as not handled here.
		return false;
	}

	@Override
	public boolean onCreateActionMode(com.actionbarsherlock.view.ActionMode mode,
			com.actionbarsherlock.view.Menu menu) {
		menu.add(0,
				FavFilesFragment.shareItemId,
				0,R.string.share_text)
				.setIcon(R.drawable.social_share)
				.setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(0,
				FavFilesFragment.selectAllItemId,
				0,
				R.string.select_all_text)
				.setIcon(R.drawable.ic_action_select_all)
				.setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public void onDestroyActionMode(com.actionbarsherlock.view.ActionMode mode) {
		// Runs whenever the mode ends, including finish calls from ShareFilesTask, so the flags
		// and overlays are reset.
		fragment.clearSelection();

	}

	@Override
	public boolean onPrepareActionMode(com.actionbarsherlock.view.ActionMode mode,
			com.actionbarsherlock.view.Menu menu) {
		// False tells the action mode that the menu built in onCreateActionMode was not changed.
		return false;
	}

}
