/*
 * Closes the folder screen with an isFavorite result: 333 in mode 0 if category is set, 444 in
 * mode 1 if folder is set.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.view.View;

final class FolderFavoriteClickListener
		implements android.view.View.OnClickListener {

	FolderFavoriteClickListener(FolderDataActivity folderDataActivity) {
		activity = folderDataActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("isFavorite", true);
		if (FolderDataActivity.currentMode == 0) {
			if (activity.category != null)
				activity.setResult(333, intent);
		} else if (FolderDataActivity.currentMode == 1
				&& activity.folder != null)
			activity.setResult(444, intent);
		// The screen finishes even when no result was set.
		activity.finish();
	}

	final FolderDataActivity activity;
}
