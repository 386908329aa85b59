/*
 * Hands loading to ImageCache.display with this view's context, the key and the view itself. The
 * cache does the decrypting off the UI thread. setTask lets it record the ImageLoadTask serving
 * this view.
 */
package com.elrolix.vault.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrolix.vault.cache.ImageCache;
import com.elrolix.vault.cache.ImageLoadTask;

/**
 * An image view that shows a vault image through ImageCache, which decrypts it in the background.
 */
public class LoadingImageView extends ImageView {
	private ImageLoadTask task;

	public LoadingImageView(Context context) {
		super(context);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(String key) {
		ImageCache.getInstance().display(getContext(), key, this);
	}

	/**
	 * Keeps the task that loads this view's current image.
	 */
	public void setTask(ImageLoadTask task) {
		this.task = task;
	}
}
