/*
 * Placeholder drawable that ties a view to its loading task. The weak link lets the task be
 * collected, after which getTask returns null.
 */
package com.elrolix.vault.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class TaskDrawable extends BitmapDrawable {

    private final WeakReference taskRef;

	public TaskDrawable(Resources resources, Bitmap bitmap, ImageLoadTask task) {
		super(resources, bitmap);
        this.taskRef = new WeakReference(task);
	}

    public ImageLoadTask getTask() {
        return (ImageLoadTask) taskRef.get();
    }
}
