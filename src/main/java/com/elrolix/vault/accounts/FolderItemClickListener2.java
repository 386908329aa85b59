/*
 * Handles taps on folder rows. In selection mode a tap flips that folder's selection and its row
 * color. Otherwise it opens the folder in FolderDataActivity, and BrowserController handles the
 * result under request code 777.
 */
package com.elrolix.vault.accounts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrolix.vault.FolderDataActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.FolderItem;
import com.elrolix.vault.core.VaultManager;

import java.io.Serializable;

class FolderItemClickListener2 implements AdapterView.OnItemClickListener 
{
	final BrowserController fragment;

	FolderItemClickListener2(BrowserController frag)
	{
		fragment	=	frag;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
	// The first two branches only toggle selection and leave inSelectionMode unchanged, so the
	// separate if below never runs after them.
	if(fragment.inSelectionMode && ((FolderItem)fragment.folders.get(position)).isSelected())
		 {
			 fragment.unmarkSelected(position, view);
		 }else if(fragment.inSelectionMode && !((FolderItem)fragment.folders.get(position)).isSelected()){
			 
			 fragment.markSelected(position, view);
			 
		} if(!fragment.inSelectionMode){
			VaultManager.log("CLICKED " + ((FolderItem)fragment.folders.get(position)).getName() + " PATH : "+ ((FolderItem)fragment.folders.get(position)).getPath());
			Intent intent =	new Intent(fragment.getSherlockActivity(),FolderDataActivity.class);
			intent.putExtra("current_fragment", 1);
			// The FolderItem itself is passed as a Serializable extra.
			intent.putExtra("folder", (Serializable)fragment.folders.get(position));
			fragment.startActivityForResult(intent, 777);
			fragment.getSherlockActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
		}
	}

}
