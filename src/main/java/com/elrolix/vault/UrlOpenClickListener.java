package com.elrolix.vault;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.elrolix.vault.core.VaultManager;

/**
 * A dialog button handler that opens a store page: marketUrl normally, amazonUrl when
 * VaultManager.hidden is set.
 */
class UrlOpenClickListener implements DialogInterface.OnClickListener {

	final LoggedInFrameActivity activity;

	UrlOpenClickListener(LoggedInFrameActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {

		String url = VaultManager.marketUrl;
		if (VaultManager.hidden) {
			url = VaultManager.amazonUrl;
		}
		// ACTION_VIEW with the parsed URI lets the system choose the app that opens the link.
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(browser);

	}

}
