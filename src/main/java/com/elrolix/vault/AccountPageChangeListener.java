/*
 * Keeps AccountDetailActivity in step with its pager. Selecting a page makes the matching
 * accountList entry the current account, and the action bar title and share intent are then
 * rebuilt from it.
 */
package com.elrolix.vault;

import com.elrolix.vault.core.Folder;

class AccountPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final AccountDetailActivity activity;

	AccountPageChangeListener(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.account = (Folder) activity.accountList.get(position);
		activity.getSupportActionBar().setTitle(activity.account.getTitle());
		activity.shareProvider.setShareIntent(activity.createShareIntent());
	}
};
