/*
 * Opens SettingsScreenActivity from a dialog button, passing purchase_code 1002, then dismisses
 * the dialog.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;
import android.content.Intent;

import com.elrolix.vault.R;
import com.elrolix.vault.SettingsScreenActivity;

class OpenSettingsListener2 implements DialogInterface.OnClickListener{
    final FileListFragment fragment;
    
    OpenSettingsListener2(FileListFragment fileListFragment){
	this.fragment = fileListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	
		Intent intent = new Intent(fragment.getSherlockActivity(), SettingsScreenActivity.class);
		intent.putExtra("purchase_code", 1002);
		// Started from the activity rather than the fragment, so the result for request code 102
		// goes to the host activity's onActivityResult.
		fragment.getSherlockActivity().startActivityForResult(intent, 102);
		fragment.getSherlockActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);

		dialog.dismiss();
    }
}
