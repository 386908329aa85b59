/*
 * Opens SettingsScreenActivity with extra "purchase_code" 1002 and request code 102, slides it in,
 * and dismisses the dialog. The request is started from the host activity, not the fragment, so
 * the result reaches the activity's onActivityResult.
 */
package com.elrolix.vault.accounts;

import android.content.DialogInterface;
import android.content.Intent;

import com.elrolix.vault.R;
import com.elrolix.vault.SettingsScreenActivity;

class OpenSettingsDismissListener implements DialogInterface.OnClickListener {

    final BrowserController owner;

    OpenSettingsDismissListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.getSherlockActivity(),
                SettingsScreenActivity.class);
        intent.putExtra("purchase_code", 1002);
        owner.getSherlockActivity().startActivityForResult(intent, 102);
        owner.getSherlockActivity().overridePendingTransition(
                R.anim.slide_in_left, R.anim.slide_in_right);
        dialog.dismiss();
    }

}
