// Stand-in for the thinkive framework MemoryStorage (not served): key/value strings shared by the whole process.
package com.android.thinkive.framework.storage;

import java.util.concurrent.ConcurrentHashMap;

public class MemoryStorage {
    private static final ConcurrentHashMap<String, String> DATA = new ConcurrentHashMap<>();

    public void saveData(String key, String value) {
        if (key == null) return;
        if (value == null) DATA.remove(key);
        else DATA.put(key, value);
    }

    public String loadData(String key) {
        return key == null ? null : DATA.get(key);
    }

    public void removeData(String key) {
        if (key != null) DATA.remove(key);
    }
}
