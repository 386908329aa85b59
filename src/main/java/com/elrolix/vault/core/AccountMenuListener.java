/*
 * Click handler for an account row's menu button: it logs the click and hands the AccountItem at
 * its fixed position to the adapter's AccountSelectListener.
 */
package com.elrolix.vault.core;

import android.view.View;

class AccountMenuListener implements View.OnClickListener { 
	final AccountAdapter adapter; 

	private final int position; 

	AccountMenuListener(AccountAdapter adapter, int position) { 
		this.adapter = adapter; 
		this.position = position; 
	} 

	@Override 
	public void onClick(View v) { 
		VaultManager.log("CONTEXT MENU");
		
		adapter.listener.onAccountSelected( (AccountItem)adapter.items.get(position) );
	} 
}
