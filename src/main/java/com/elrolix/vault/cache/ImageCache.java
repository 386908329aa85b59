/*
 * Two-tier, process-wide bitmap cache that shows decrypted images in LoadingImageView rows.
 * display looks in lruCache first and then in bitmapCache. On a miss, startLoading puts a
 * placeholder TaskDrawable in the view and runs an ImageLoadTask. The task decrypts through
 * decodeBitmap, stores the result with cacheBitmap, and uses findTask to check that the view still
 * belongs to it. lruCache holds recent bitmaps and passes the ones it drops to the KB-measured
 * bitmapCache. clearAll cancels running loads and can empty both tiers.
 */
package com.elrolix.vault.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.support.v4.util.LruCache;

import com.elrolix.vault.R;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.TaskStatus;
import com.elrolix.vault.core.VaultManager;
import com.elrolix.vault.widgets.LoadingImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageCache {
    private static ImageCache instance = null;

    /**
     * Access-ordered map holding at most 10 bitmaps; when an 11th is put, the eldest moves to
     * bitmapCache. cacheBitmap and getCachedBitmap lock on this map.
     */
    private final HashMap lruCache = new LruBitmapMap(this, 5, 0.75F, true);
    static final LruCache bitmapCache;
    /**
     * Gains one entry per started load and is emptied only by clearAll.
     */
    private ArrayList tasks;

    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap) {
        // Byte count of the pixel buffer: 800 row bytes times 100 rows gives 80000 bytes, which
        // BitmapLruCache counts as 78 KB.
        return bitmap.getRowBytes() * bitmap.getHeight();
	}

    /**
     * The static initializer sets instance when the class loads, so this returns that one object.
     */
    public static synchronized ImageCache getInstance() {
        return instance;
    }

    static {
        instance = new ImageCache();
        // BitmapLruCache measures entries in kilobytes, so 5 * 1024 is 5 MB.
        bitmapCache = new BitmapLruCache(5 * 1024); //5 MB
    }

    private ImageCache() {
        tasks = new ArrayList();
    }

    /**
     * Reads the task back from the view's placeholder. Returns null for a null view, a drawable
     * that is not a TaskDrawable (for example a loaded bitmap), or a task already collected.
     */
    ImageLoadTask findTask(LoadingImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TaskDrawable) {
                return ((TaskDrawable) drawable).getTask();
            }
        }

        return null;
    }

    final void cacheBitmap(String key, Bitmap bitmap) {
        // Null results from a failed or cancelled load are not stored, so the next display tries
        // the load again.
        if (bitmap != null) {
            synchronized (lruCache) {
                lruCache.put(key, bitmap);
            }
        }
    }

    private Bitmap getCachedBitmap(String key) {
        synchronized (lruCache) {
            Bitmap bitmap = (Bitmap) lruCache.get(key);
            if (bitmap != null) {
                // Removing and putting again places the key last, so it is the last entry pushed
                // out to bitmapCache.
                lruCache.remove(key);
                lruCache.put(key, bitmap);
                return bitmap;
            }
        }
        // Second-tier lookup; a hit here stays in bitmapCache and is not moved back into lruCache.
        Bitmap bitmap = (Bitmap) bitmapCache.get(key);
        if (bitmap == null) {
            bitmapCache.remove(key);
        }

        return bitmap;

    }

    private void startLoading(Context ctx, String key, LoadingImageView imageView) {
        // A null key clears the view and starts no task.
        if (key == null) {
            imageView.setImageDrawable(null);
            return;
        }
        ImageLoadTask task = new ImageLoadTask(this, imageView);

        // The placeholder carries the task so that findTask can later match the view to this load;
        // the placeholder bitmap is decoded from resources on each call.
        imageView.setImageDrawable(new TaskDrawable(ctx.getResources(), BitmapFactory.decodeResource(ctx.getResources(), R.drawable.empty_photo), task));
        task.executeOnExecutor(BackgroundTask.fixedThreadPool, new String[]{key});
        imageView.setTask(task);
        tasks.add(task);
    }

    /**
     * Returns null when decryption throws; the exception is only logged.
     */
    Bitmap decodeBitmap(String fileKey) {
        Bitmap bitmap = null;
        // Decoding yields to the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            bitmap = VaultManager.getInstance().decryptImage(fileKey);
        } catch (Exception e) {
            VaultManager.log("EXCEPTION : " + e.getLocalizedMessage());
        }
        return bitmap;
    }

    public void display(Context ctx, String key, LoadingImageView iView) {
        Bitmap img = getCachedBitmap(key);
        // A recycled bitmap, for example one freed by clearAll, counts as a miss and is loaded
        // again.
        if (img != null && !img.isRecycled()) {
            iView.setImageBitmap(img);
        } else {
            startLoading(ctx, key, iView);
        }
    }

    public void clearAll(boolean releaseDecodedBitmap) {
        // Only tasks that are RUNNING and not yet cancelled get cancel(true); all others are just
        // dropped from the list.
        for (Object obj : tasks) {
            ImageLoadTask task = (ImageLoadTask) obj;
            if (!task.isCancelled()) {
                if (task.getStatus() == TaskStatus.RUNNING) {

                    VaultManager.log("CLEARING TASKS ");
                    task.cancel(true);
                }
            }
        }
        tasks.clear();

        if (releaseDecodedBitmap) {
            // Keys are copied first because get on an access-ordered LinkedHashMap reorders it,
            // which would break iteration over keySet directly.
            Object[] keys = lruCache.keySet().toArray();
            for (Object key : keys) {
                VaultManager.log("RECYCLYING BITMAPS ");
                Bitmap bitmap = (Bitmap) lruCache.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

            lruCache.clear();
            // evictAll reports its entries as evicted, and BitmapLruCache recycles only
            // non-evicted ones, so these bitmaps are dropped without recycle.
            bitmapCache.evictAll();
        }
    }
}
