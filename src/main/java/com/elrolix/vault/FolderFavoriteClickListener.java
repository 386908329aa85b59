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
		// Mode 0 reports 333 and mode 1 reports 444, only when the matching folder exists.
		// Otherwise the activity finishes with no result.
		if (FolderDataActivity.mode == 0) {
			if (activity.primaryFolder != null)
				activity.setResult(333, intent);
		} else if (FolderDataActivity.mode == 1
				&& activity.secondaryFolder != null)
			activity.setResult(444, intent);
		activity.finish();
	}

	final FolderDataActivity activity;
}
