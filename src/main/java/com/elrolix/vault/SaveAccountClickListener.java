/*
 * Turns the account detail form into a Folder with entries and saves it. After validateFields
 * passes, mode 2 updates the existing account in place and resets its fields. Other modes build a
 * new Folder from the chosen category, name and icon. Three fixed entries for login, password and
 * website are added, then one for each remaining custom row, and a SaveAccountTask persists the
 * result.
 */
package com.elrolix.vault;

import android.view.View;
import android.widget.EditText;

import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.Folder;
import com.elrolix.vault.core.PhotoEntry;

import java.util.ArrayList;
import java.util.Iterator;

final class SaveAccountClickListener
		implements android.view.View.OnClickListener {

	SaveAccountClickListener(AccountDetailActivity accountDetailActivity) {
		activity = accountDetailActivity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.validateFields()) {
			// Invalid input leaves the form as is and starts no save.
			return;
		} else {
			if (activity.mode == 2) {
				activity.account.setTitle(activity.accountNameText.getText()
						.toString());
				// The category id is read from categories at the spinner's selected position, so
				// both must keep the same order.
				activity.account.setCategoryId(((AccountItem) activity.categories
						.get(activity.categorySpinner
								.getSelectedItemPosition())).getId());
				activity.account.setIconName(activity.imageName);
				// The old fields are cleared and replaced by an empty list, so the entries added
				// below are the only ones saved.
				activity.account.getFields().clear();
				activity.account.setFields(new ArrayList());
			} else {
				activity.account = new Folder(
						((AccountItem) activity.categories
								.get(activity.categorySpinner
										.getSelectedItemPosition())).getId(),
						activity.accountNameText.getText().toString(),
						activity.imageName, 0, 0, false, false);
			}
			activity.account.addField(new PhotoEntry(0, 0,
					"Username / Login", activity.loginText
							.getText().toString()));
			activity.account.addField(new PhotoEntry(0, 0, "Password", activity.passwordText.getText().toString()));
			activity.account.addField(new PhotoEntry(0, 0, "Website", activity.websiteText.getText().toString()));
			// Removed custom fields leave null slots behind
			Iterator iterator = activity.fieldViews.iterator();
			do {
				if (!iterator.hasNext())
					break;
				View fieldView = (View) iterator.next();
				if (fieldView != null) {
					// Custom entries take account.getId() as the first argument instead of 0.
					activity.account.addField(new PhotoEntry(activity.account
							.getId(), 0,
							((EditText) fieldView
									.findViewById(R.id.type_name_text)).getText().toString(), ((EditText) fieldView.findViewById(R.id.data_text)).getText().toString()));
				}
			} while (true);
			(new SaveAccountTask(activity, activity)).start();
			return;
		}
	}

	final AccountDetailActivity activity;
}
