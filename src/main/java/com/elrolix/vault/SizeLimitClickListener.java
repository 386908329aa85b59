/*
 * Disables the file size limit preference, then hands the purchase to purchaseFileSizeLimit;
 * returning false reports the click as not handled.
 */
package com.elrolix.vault;

import android.preference.Preference;

class SizeLimitClickListener implements Preference.OnPreferenceClickListener {

    final SettingsScreenActivity activity;

    SizeLimitClickListener(SettingsScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.fileSizeLimitPref.setEnabled(false);
        activity.purchaseFileSizeLimit();
        return false;
    }
}
