/*
 * A fixed two-page adapter: position 0 builds the accounts fragment and position 1 the files
 * fragment through activity methods, with matching tab titles.
 */
package com.elrolix.vault;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class LoggedInPagerAdapter extends FragmentStatePagerAdapter {
		

	final LoggedInFrameActivity activity;
	

	public LoggedInPagerAdapter(LoggedInFrameActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 returns the files fragment, so getCount's limit of 2 keeps
		// positions valid.
		if (position==0) {
			return activity.createAccountsFragment();
		}
		return activity.createFilesFragment();
	}
	
	
	@Override
	public CharSequence getPageTitle(int position) {
		String accountsTab = activity.getString(R.string.accounts_text);
		String filesTab = activity.getString(R.string.files_text);
		String tab = accountsTab;
		if (position==1) {
			tab = filesTab;
		}
		return tab;
	}

}
