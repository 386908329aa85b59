/*
 * Background load of one image. It decrypts the key's bitmap through ImageCache.decodeBitmap and
 * caches the result. It sets the bitmap on the view only if that view's placeholder still points
 * to this task.
 */
package com.elrolix.vault.cache;

import android.graphics.Bitmap;

import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.widgets.LoadingImageView;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends BackgroundTask {
    final ImageCache owner;
    private String key;
    private final WeakReference viewRef;

    public ImageLoadTask(ImageCache cache, LoadingImageView imageView) {
        owner = cache;
        viewRef = new WeakReference(imageView);
    }

	protected Bitmap loadBitmap(String... strings) {
        // Only the first string is used; it is kept so showBitmap can cache under the same key.
        key = strings[0];
        return owner.decodeBitmap(key);
    }

	@Override
	protected Object doInBackground(Object... params){
		return this.loadBitmap((String[]) params);
	}

	protected void showBitmap(Bitmap bitmap) {
        // A cancelled result is discarded: nothing is cached, and the view gets null if it is
        // still tied to this task.
        if (isCancelled()) {
            bitmap = null;
        }

        owner.cacheBitmap(key, bitmap);
        // If the view has been collected, findTask(null) returns null and the view is not touched.
        if (viewRef != null) {
            LoadingImageView imageView = (LoadingImageView) viewRef.get();
            ImageLoadTask task = owner.findTask(imageView);
            if (this == task) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

	@Override
	protected void onPostExecute(Object result){
		this.showBitmap((Bitmap) result);
	}
}
