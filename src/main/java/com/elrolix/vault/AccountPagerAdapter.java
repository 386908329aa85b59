package com.elrolix.vault;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elrolix.vault.accounts.AccountDetailFragment;
import com.elrolix.vault.core.Folder;

class AccountPagerAdapter extends FragmentStatePagerAdapter {

	public AccountPagerAdapter(AccountDetailActivity accountDetailActivity,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		activity = accountDetailActivity;
	}

	@Override
	public int getCount() {
		// accountCount must not exceed accountList.size() or accountFragments.length, or getItem
		// throws.
		return activity.accountCount;
	}

	@Override
	public Fragment getItem(int position) {
		AccountDetailFragment accountDetailFragment = AccountDetailFragment
				.newInstance((Folder) activity.accountList.get(position));
		// Holds the latest fragment for this position, and a recreated page overwrites it.
		activity.accountFragments[position] = accountDetailFragment;
		return accountDetailFragment;
	}

	final AccountDetailActivity activity;
}
