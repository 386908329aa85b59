package com.elrolix.vault.cache;

import android.graphics.Bitmap;

import com.elrolix.vault.core.VaultManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered map owned by ImageCache that holds at most 10 entries.
 */
class LruBitmapMap extends LinkedHashMap {
    final ImageCache owner;

    LruBitmapMap(ImageCache imagecache, int i, float f, boolean flag) {
        super(i, f, flag);
        owner = imagecache;
    }

    // entries pushed out of this map move to the size-bounded bitmap cache
    @Override
    protected boolean removeEldestEntry(Map.Entry entry) {
        super.removeEldestEntry(entry);
        boolean flag;
        // Only past 10 entries is the eldest moved to the bounded cache and dropped here. For
        // example, the 11th put moves the least recently used entry out.
        if (size() > 10) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            VaultManager.log("ADDED TO SOFT REFERECE " + (String) entry.getKey() + "  " + size());
            ImageCache.bitmapCache.put((String) entry.getKey(), (Bitmap) entry.getValue());
        }
        return flag;
    }
}
