/*
 * Supplies the two pages of the favorites screen: favorite accounts at position 0 and favorite
 * files at 1. Each getItem call builds a fresh fragment and stores it on the activity. The
 * activity's favAccountsFragment and favFilesFragment fields therefore point at the latest one
 * created.
 */
package com.elrolix.vault;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elrolix.vault.accounts.FavAccountsFragment;
import com.elrolix.vault.accounts.FavFilesFragment;

public class FavoritePagerAdapter extends FragmentStatePagerAdapter {

	public FavoritePagerAdapter(FavoriteScreenActivity favoriteScreenActivity,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		activity = favoriteScreenActivity;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 is treated as the files page.
		if (position == 0) {
			activity.favAccountsFragment = new FavAccountsFragment();
			return activity.favAccountsFragment;
		} else {
			activity.favFilesFragment = new FavFilesFragment();
			return activity.favFilesFragment;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = activity.getString(R.string.favorite_accounts_text);
		if (position == 1)
			title = activity.getString(R.string.favorite_files_text);
		return title;
	}

	final FavoriteScreenActivity activity;
}
