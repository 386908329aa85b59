/*
 * Positive button of the share-limit dialog. It opens SettingsScreenActivity for a result with a
 * purchase code extra, applies a slide transition and dismisses the dialog.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;
import android.content.Intent;

import com.elrolix.vault.R;
import com.elrolix.vault.SettingsScreenActivity;

class UnlockDialogListener implements DialogInterface.OnClickListener {

	final FavFilesFragment fragment;
	
	UnlockDialogListener(FavFilesFragment parent)
	{
		fragment=parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent2 = new Intent(fragment.getSherlockActivity(),
				SettingsScreenActivity.class);
		intent2.putExtra("purchase_code", 1003);
		// The request is started from the activity rather than the fragment, so its result goes to
		// the activity's onActivityResult.
		fragment.getSherlockActivity().startActivityForResult(intent2, 102);
		fragment.getSherlockActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_in_right);
		dialog.dismiss();
	}

}
