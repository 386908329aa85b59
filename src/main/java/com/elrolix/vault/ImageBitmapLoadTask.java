/*
 * Decrypts activity.imagePath into activity.bitmap in runTask, returning ERROR with a log line if
 * decryptImage throws and SUCCESS otherwise. onSuccess then hides the placeholder, shows the
 * bitmap in touchImageView and sets the share intent, turning any exception there into a log line
 * and an error dialog; onFailure does nothing.
 */
package com.elrolix.vault;

import android.content.Context;
import android.view.View;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

// Loads the bitmap for main image display
	class ImageBitmapLoadTask extends ProgressTask {
		final ImageViewActivity activity;

		public ImageBitmapLoadTask(ImageViewActivity activity, Context context) {
			super(context, 4, 0, false);
			this.activity = activity;
		}

		@Override
		protected ResultCode runTask() {
			ResultCode resultCode = ResultCode.SUCCESS;
			try {
				activity.bitmap = VaultManager.getInstance()
						.decryptImage(activity.imagePath);
			} catch (Exception e) {
				VaultManager.log("ERROR OCCURED " + e.getMessage());
				resultCode = ResultCode.ERROR;
			}
			return resultCode;
		}

		@Override
		protected void onSuccess() {
			try {
				activity.placeholderImage.setVisibility(View.GONE);
				activity.touchImageView.setImageBitmap(activity.bitmap);
				activity.mShareActionProvider
						.setShareIntent(activity.createShareIntent());
			} catch (Exception e) {
				VaultManager.log("ERROR OCCURED GetImagesBitmapTask"
						+ e.getMessage());
				showErrorDialog();
			}
		}

		@Override
		protected void onFailure() {
		}
	}
