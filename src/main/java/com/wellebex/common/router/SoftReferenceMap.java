/*
 * A map whose values the garbage collector may reclaim under memory pressure, used by ViewRouter
 * as its view cache when storage is short. Values live as soft references in temp, and collected
 * ones are dropped from temp when the next lookup drains the reference queue.
 */
package com.wellebex.common.router;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

class SoftReferenceMap<K, V> extends HashMap<K, V> {
    private HashMap<K, ReferenceEntry<K, V>> temp = new HashMap<K, ReferenceEntry<K, V>>();


    private ReferenceQueue<V> queue = new ReferenceQueue<>();

    @Override
    public boolean containsKey(Object key) {
        clearMap();
        return temp.containsKey(key);
    }

    @Override
    public V get(Object key) {
        clearMap();
        ReferenceEntry<K, V> entry = temp.get(key);
        if (entry != null) {
            V view = entry.get();
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Override
    public V put(K key, V value) {
        SoftReferenceMap<K, V>.ReferenceEntry<K, V> entry = new ReferenceEntry<>(key, value, queue);
        temp.put(key, entry);
        return null;
    }

    /**
     * Each cleared reference is enqueued as its entry, and the key stored in that entry names the
     * slot in temp to remove.
     */
    private void clearMap() {
        ReferenceEntry<K, V> entry = (ReferenceEntry<K, V>) queue.poll();
        while (entry != null) {
            temp.remove(entry.key);
            entry = (ReferenceEntry<K, V>) queue.poll();
        }
    }

    private class ReferenceEntry<K, V> extends SoftReference<V> {
        private K key;

        public ReferenceEntry(K key, V value, ReferenceQueue<? super V> queue) {
            super(value, queue);
            this.key = key;
        }
    }
}
