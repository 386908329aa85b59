/*
 * Disables the share limit preference, then hands the purchase to the activity's
 * purchaseShareLimit; returning false reports the click as not handled.
 */
package com.elrolix.vault;

import android.preference.Preference;

class ShareLimitClickListener implements Preference.OnPreferenceClickListener {

    final SettingsScreenActivity activity;

    ShareLimitClickListener(SettingsScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.shareLimitPref.setEnabled(false);
        activity.purchaseShareLimit();
        return false;
    }
}
