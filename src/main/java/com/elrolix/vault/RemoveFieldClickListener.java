/*
 * Removes one custom field row. The view leaves fieldContainer, and its fieldViews slot becomes
 * null rather than being removed, so the indexes held by other rows stay valid.
 */
package com.elrolix.vault;

import android.view.View;

import com.elrolix.vault.core.VaultManager;

final class RemoveFieldClickListener
		implements android.view.View.OnClickListener {

	RemoveFieldClickListener(AccountDetailActivity accountDetailActivity,
			int rowIndex, View row) {
		activity = accountDetailActivity;
		index = rowIndex;
		fieldView = row;
	}

	@Override
	public void onClick(View view) {
		VaultManager.log("Clicked Index " + index);
		activity.fieldContainer.removeView(fieldView);
		activity.fieldViews.set(index, null);
	}

	final AccountDetailActivity activity;
	private final int index;
	private final View fieldView;
}
