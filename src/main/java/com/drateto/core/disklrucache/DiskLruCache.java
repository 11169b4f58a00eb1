package com.drateto.core.disklrucache;

public class DiskLruCache {
    private String allKeys;

    public String getAllKeys() {
        return allKeys;
    }
    private String directoryFile;

    public String getDirectoryFile() {
        return directoryFile;
    }
}
