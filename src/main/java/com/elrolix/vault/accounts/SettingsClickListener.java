/*
 * Dialog button listener that opens SettingsScreenActivity for a result with request code 102,
 * passing an integer under "purchase_code". It then applies a slide transition and dismisses the
 * dialog.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;
import android.content.Intent;

import com.elrolix.vault.R;
import com.elrolix.vault.SettingsScreenActivity;

class SettingsClickListener implements DialogInterface.OnClickListener {

    final FileListFragment owner;

    SettingsClickListener(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.getSherlockActivity(), SettingsScreenActivity.class);
        intent.putExtra("purchase_code", 1003);
        owner.getSherlockActivity().startActivityForResult(intent, 102);
        // overridePendingTransition has to come right after the startActivity call it applies to.
        owner.getSherlockActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
        dialog.dismiss();
    }
}
