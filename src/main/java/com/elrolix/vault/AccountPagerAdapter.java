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
		// accountCount must not exceed accountList.size() or accounts.length, or getItem throws.
		return activity.accountCount;
	}

	@Override
	public Fragment getItem(int i) {
		AccountDetailFragment accountDetailFragment = AccountDetailFragment
				.newInstance((Folder) activity.accountList.get(i));
		// Holds the latest fragment for position i, and a recreated page overwrites it.
		activity.accounts[i] = accountDetailFragment;
		return accountDetailFragment;
	}

	final AccountDetailActivity activity;
}
