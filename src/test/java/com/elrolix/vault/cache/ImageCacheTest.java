/*
 * Adds twelve large bitmaps to the shared thumbnail cache, then checks that the first is gone from
 * the static bitmapCache yet not recycled, so anything still holding it can draw it.
 */
package com.elrolix.vault.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The memory cache of the thumbnails that the file lists show. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	@Test
	public void aThumbnailPushedOutOfTheCacheCanStillBeDrawn() {
		Bitmap first = null;
		for (int i = 0; i < 12; i++) {
			// Each ARGB_8888 bitmap takes 1024 × 768 × 4 = 3,145,728 bytes, so twelve hold about
			// 36 MiB.
			Bitmap thumb = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
			ImageCache.getInstance().cacheBitmap("thumb" + i, thumb);
			if (first == null) {
				first = thumb;
			}
		}
		assertNull(ImageCache.bitmapCache.get("thumb0"));
		assertFalse(first.isRecycled());
	}
}
