/*
 * Routes taps on account rows. While the fragment is in selection mode, a tap flips the row's
 * selected flag through the fragment's selectItem or deselectItem. Otherwise it opens
 * AccountDetailActivity for that account, and the result comes back to the fragment's
 * onActivityResult.
 */
package com.elrolix.vault.accounts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrolix.vault.AccountDetailActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

class AccountClickListener implements AdapterView.OnItemClickListener {

	final AccountListFragment fragment;

	AccountClickListener(AccountListFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		VaultManager.log("IS ITEM CHECKED " + position + "  "
				+ fragment.listView.isItemChecked(position));
		// The three branches cover every case. Selection mode decides whether a tap toggles the
		// row or opens the account, and the row's current flag decides which way it flips.
		if (fragment.selectionMode
				&& fragment.accounts.get(position).isSelected()) {
			fragment.deselectItem(position, view);
		} else if (fragment.selectionMode
				&& !fragment.accounts.get(position).isSelected()) {
			fragment.selectItem(position, view);
		} else if (!fragment.selectionMode) {

			Intent intent = new Intent(fragment.getActivity(),
					AccountDetailActivity.class);
			// Mode 3 passes the account's index in the loaded list. Request 999 routes the result to
			// the fragment's onActivityResult.
			intent.putExtra("Mode", 3);
			// The row position indexes the fragment's filtered and sorted list, so indexOf maps
			// the same Folder back into the manager's list. For example, a search that leaves one
			// row gives position 0, but that account might be at index 4 there. indexOf gives -1
			// if the account is absent.
			intent.putExtra("position", fragment.vaultManager.getAccounts().indexOf(fragment.accounts.get(position)));
			fragment.startActivityForResult(intent, 999);
			fragment.getSherlockActivity().overridePendingTransition(
					R.anim.slide_in_left, R.anim.slide_in_right);

		}

	}

}
