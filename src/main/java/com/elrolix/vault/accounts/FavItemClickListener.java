/*
 * Handles taps on the favorites list. In selection mode a tap toggles the tapped account's
 * selection; otherwise it opens that account's detail screen.
 */
package com.elrolix.vault.accounts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrolix.vault.AccountDetailActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

class FavItemClickListener implements AdapterView.OnItemClickListener {

	final FavAccountsFragment owner;

	FavItemClickListener(FavAccountsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		VaultManager.log("IS ITEM CHECKED " + position + "  " + owner.listView.isItemChecked(position));
		// The account's own selected flag decides which way the toggle goes; the list's checked
		// state is only logged.
		if(owner.selectionMode && owner.accounts.get(position).isSelected()) {
			owner.deselectItem(position, view);
		}
		else if(owner.selectionMode && !owner.accounts.get(position).isSelected()) {
			owner.selectItem(position, view);
		}
		else if(!owner.selectionMode) {
			Intent intent = new Intent(owner.getActivity(),
					AccountDetailActivity.class);
			// The detail screen receives the list position and isFav with mode 3, not the account
			// object itself.
			intent.putExtra("Mode", 3);
			intent.putExtra("position", position);
			intent.putExtra("isFav", true);
			// onActivityResult only handles detailRequestCode.
			owner.startActivityForResult(intent, FavAccountsFragment.detailRequestCode);
			owner.getSherlockActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
		}
	}

}
