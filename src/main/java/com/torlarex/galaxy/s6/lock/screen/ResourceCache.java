/*
 * Insertion-ordered cache of at most eight entries. A put that takes the size past eight evicts
 * the oldest entry and passes its value to the removal listener, if one is set.
 */
package com.torlarex.galaxy.s6.lock.screen;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded cache: when full, it drops its oldest entry and hands it to the removal listener.
 */
public final class ResourceCache<K, V> {
    private static final int CAPACITY = 8;

    public interface RemovalListener {
        void onRemoved(Object value);
    }

    private RemovalListener removalListener;
    private final LinkedHashMap<K, V> entries = new LinkedHashMap<K, V>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Checked after each insertion: the ninth new key evicts the first. Putting an
            // existing key again does not move it, since the map keeps insertion order.
            if (size() <= CAPACITY) {
                return false;
            }
            if (removalListener != null) {
                removalListener.onRemoved(eldest.getValue());
            }
            return true;
        }
    };

    public synchronized V get(K key) {
        return entries.get(key);
    }

    public synchronized void put(K key, V value) {
        entries.put(key, value);
    }

    public void setRemovalListener(RemovalListener listener) {
        this.removalListener = listener;
    }
}
