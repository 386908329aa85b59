/*
 * Handles taps on the AccountsFragment list. In selection mode it toggles the tapped item through
 * markItemSelected or markItemDeselected, which receive the row view. Otherwise it opens
 * FolderDataActivity for that item.
 */
package com.elrolix.vault.accounts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrolix.vault.FolderDataActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.VaultManager;

import java.io.Serializable;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final AccountsFragment fragment;
    
    FolderItemClickListener(AccountsFragment accountsFragment){
	this.fragment = accountsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
    {
	    
	    // Only logs the list view's checked state; the branches below decide on the AccountItem's
	    // own selected flag.
	    VaultManager.log("IS ITEM CHECKED "+position+"  "+fragment.listView.isItemChecked(position));
	    
	    // In selection mode, a tap toggles the item's selection. Otherwise it opens the folder.
	    if(fragment.selectionMode && ((AccountItem) fragment.types.get(position)).isSelected()){
		fragment.markItemDeselected(position, view);
	    }
	    else if(fragment.selectionMode && !((AccountItem) fragment.types.get(position)).isSelected()){
		fragment.markItemSelected(position, view);
	    }
	    else if(!fragment.selectionMode){
		

		    Intent intent = new Intent(fragment.getSherlockActivity(), FolderDataActivity.class);
		    intent.putExtra("current_fragment", 0);
		    // The tapped item is cast to Serializable and sent under "category", with
		    // current_fragment set to 0.
		    intent.putExtra("category", (Serializable) fragment.types.get(position));
		    // Started from the fragment, so the result for request code 888 arrives in
		    // AccountsFragment's onActivityResult.
		    fragment.startActivityForResult(intent, 888);
		    fragment.getSherlockActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
	    }
    }

}
