package com.elrolix.vault.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LruCache measured in kilobytes. A bitmap removed or replaced in it is recycled.
 */
class BitmapLruCache extends LruCache {
    // size in kilobytes, at least 1
    protected int measureBitmap(String key, Bitmap bitmap) {

		// Integer division truncates, so 40,000 bytes counts as 39 KB and 500 bytes counts as 1.
		int bitmapSize = ImageCache.getBitmapSize(bitmap) / 1024;
		return bitmapSize == 0 ? 1 : bitmapSize;
    }

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		recycleEvicted(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	protected void recycleEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // An evicted bitmap may still be drawn by a view, so only a removed or replaced one is
        // recycled; the garbage collector frees the evicted ones.
        if (!evicted) oldValue.recycle();
	}

    BitmapLruCache(int maxSize) {
        super(maxSize);
    }

	@Override
	protected int sizeOf(Object key, Object value) {
		return measureBitmap((String) key, (Bitmap) value);
	}
}
