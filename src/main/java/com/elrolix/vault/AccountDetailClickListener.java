package com.elrolix.vault;

import android.view.View;

class AccountDetailClickListener implements View.OnClickListener {

	private final AccountDetailActivity activity;

	AccountDetailClickListener(AccountDetailActivity accountDetailActivity) {
		activity = accountDetailActivity; 
	}

	/**
	 * Every click forwards to showChooseIconDialog, whatever view was tapped.
	 */
	public void onClick(View v) {
		activity.showChooseIconDialog();		
	}
	
}
