/*
 * Reacts to item selections on the account detail screen by logging the chosen position. Clearing
 * the selection does nothing, and the held activity is not read.
 */
package com.elrolix.vault;

import android.view.View;
import android.widget.AdapterView;

import com.elrolix.vault.core.VaultManager;

final class AccountPositionSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	AccountPositionSelectedListener(AccountDetailActivity accountDetailActivity) {
		activity = accountDetailActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id) {
		VaultManager.log("POSITION " + position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	final AccountDetailActivity activity;
}
