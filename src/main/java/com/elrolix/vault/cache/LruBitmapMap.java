/*
 * Access-ordered LinkedHashMap that limits ImageCache's first tier and hands each entry it drops
 * to ImageCache.bitmapCache.
 */
package com.elrolix.vault.cache;

import com.elrolix.vault.core.VaultManager;

import java.util.LinkedHashMap;
import java.util.Map;

class LruBitmapMap extends LinkedHashMap {
    final ImageCache owner;

    LruBitmapMap(ImageCache cache, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        owner = cache;
    }

    // entries pushed out of this map move to the size-bounded bitmap cache
    @Override
    protected boolean removeEldestEntry(Map.Entry entry) {
        super.removeEldestEntry(entry);
        // Checked after each put. The 11th entry makes the size 11, so the least recently accessed
        // entry is copied out and then removed.
        boolean evict = size() > 10;
        if (evict) {
            VaultManager.log("ADDED TO SOFT REFERECE " + entry.getKey() + "  " + size());
            ImageCache.bitmapCache.put(entry.getKey(), entry.getValue());
        }
        return evict;
    }
}
