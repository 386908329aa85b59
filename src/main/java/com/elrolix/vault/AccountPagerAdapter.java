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
		// pageCount must not exceed folders.size() or fragments.length, or getItem throws.
		return activity.pageCount;
	}

	@Override
	public Fragment getItem(int i) {
		AccountDetailFragment accountDetailFragment = AccountDetailFragment
				.newInstance((Folder) activity.folders.get(i));
		// Holds the latest fragment for position i, and a recreated page overwrites it.
		activity.fragments[i] = accountDetailFragment;
		return accountDetailFragment;
	}

	final AccountDetailActivity activity;
}
