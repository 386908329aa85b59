package com.elrolix.vault.accounts;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * When confirmed, hands the values collected by deleteSelected to SaveAccountsTask.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final AccountListFragment fragment;
	private final ArrayList accounts;

	DeleteConfirmListener(AccountListFragment fragment,
			ArrayList accounts) {
		this.fragment = fragment;
		this.accounts = accounts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new SaveAccountsTask(this.fragment, this.fragment.getActivity(), this.accounts)
				.start();
	}

}
