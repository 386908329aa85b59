/*
 * Yes handler for the delete dialog. Each click starts a new SaveAccountsTask with the fragment,
 * its activity and the stored id list.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * When confirmed, hands the account ids collected by deleteSelected to SaveAccountsTask.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final AccountListFragment fragment;
	private final ArrayList accountIds;

	DeleteConfirmListener(AccountListFragment fragment,
			ArrayList accountIds) {
		this.fragment = fragment;
		this.accountIds = accountIds;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new SaveAccountsTask(this.fragment, this.fragment.getActivity(), this.accountIds)
				.start();
	}

}
