/*
 * When its preference is clicked, opens a chooser for sharing a plain-text message that ends with
 * a store link.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.preference.Preference;

import com.elrolix.vault.core.VaultManager;

final class ShareAppClickListener implements
		android.preference.Preference.OnPreferenceClickListener {

	ShareAppClickListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String message = activity.getString(R.string.tell_friends_message_text);
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		String storeUrl;
		if (!VaultManager.hidden)
			storeUrl = VaultManager.playStoreUrl;
		else
			storeUrl = VaultManager.amazonUrl;
		// The store link is appended to the message with no separator, so any spacing must come
		// from the string resource.
		intent.putExtra("android.intent.extra.TEXT", message + storeUrl);
		// createChooser shows an app picker titled by tell_friends_text.
		activity.startActivity(Intent.createChooser(intent,
				activity.getString(R.string.tell_friends_text)));
		return false;
	}

	final SettingsScreenActivity activity;
}
