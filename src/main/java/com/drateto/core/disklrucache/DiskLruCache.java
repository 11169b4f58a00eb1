/*
 * Entries are files named key.index in versionDir. Pending writes are key.index.tmp files that
 * reads, size and trim skip until commit renames them. Recency is the file modification time: get
 * touches the index 0 file, and trim evicts oldest first, a whole key at a time. get, edit,
 * remove, size, flush, delete, getAllKeys and commit lock the cache instance, so a commit and its
 * trim do not interleave with them.
 */
package com.drateto.core.disklrucache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A size-bounded cache of files in one directory ("<appVersion>" sub-directory), one file per key
 * and value index. Writes go to a temporary file that commit moves in place; when the total size
 * passes the maximum the least recently used entries are removed.
 */
public final class DiskLruCache {
    private final File directory;
    private final File versionDir;
    /**
     * Limit on the summed byte length of committed files, checked only when trim runs.
     */
    private final long maxSize;

    private DiskLruCache(File directory, int appVersion, long maxSize) {
        this.directory = directory;
        this.versionDir = new File(directory, String.valueOf(appVersion));
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        DiskLruCache cache = new DiskLruCache(directory, appVersion, maxSize);
        // Everything in directory except versionDir is deleted, so entries stored under another
        // appVersion are lost on open.
        File[] old = directory.listFiles();
        if (old != null) {
            for (File f : old) if (!f.equals(cache.versionDir)) deleteAll(f);
        }
        if (!cache.versionDir.isDirectory() && !cache.versionDir.mkdirs()) throw new IOException("cannot create " + cache.versionDir);
        return cache;
    }

    private File file(String key, int index) {
        return new File(versionDir, key + "." + index);
    }

    public synchronized Snapshot get(String key) throws IOException {
        File f = file(key, 0);
        // Only the index 0 file decides whether the key exists; other indexes are opened later and
        // may be missing.
        if (!f.isFile()) return null;
        // Touching the file marks the key as recently used, moving it to the back of trim's
        // eviction order.
        f.setLastModified(System.currentTimeMillis());
        return new Snapshot(key);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        boolean removed = false;
        for (File f : entries()) {
            // Matching on the key plus a dot removes every index of the key. The result is true if
            // any file was deleted.
            if (f.getName().startsWith(key + ".")) removed |= f.delete();
        }
        return removed;
    }

    public synchronized long size() {
        long total = 0;
        for (File f : entries()) total += f.length();
        return total;
    }

    public synchronized void flush() {
        trim();
    }

    public synchronized void delete() {
        deleteAll(directory);
    }

    public File getDirectoryFile() {
        return directory;
    }

    public synchronized List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        for (File f : entries()) {
            String n = f.getName();
            if (n.endsWith(".0")) keys.add(n.substring(0, n.length() - 2));
        }
        return keys;
    }

    private File[] entries() {
        File[] files = versionDir.listFiles((d, n) -> !n.endsWith(".tmp"));
        return files == null ? new File[0] : files;
    }

    private void trim() {
        File[] files = entries();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        // Example: maxSize 100 with a.0 of 60 bytes (oldest) and b.0 of 50 gives a total of 110.
        // Removing key a leaves 50, and the loop stops.
        for (int i = 0; i < files.length && total > maxSize; i++) {
            String n = files[i].getName();
            String key = n.substring(0, n.lastIndexOf('.'));
            for (File f : files) {
                String m = f.getName();
                // All indexes of the evicted key go together. Files already deleted report length
                // 0, so a later pass over them changes nothing.
                if (m.substring(0, m.lastIndexOf('.')).equals(key)) {
                    total -= f.length();
                    f.delete();
                }
            }
        }
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }

    public final class Snapshot {
        private final String key;
        private final List<InputStream> opened = new ArrayList<>();

        Snapshot(String key) {
            this.key = key;
        }

        public InputStream getInputStream(int index) throws IOException {
            InputStream in = new FileInputStream(file(key, index));
            opened.add(in);
            return in;
        }

        public void close() {
            for (InputStream in : opened) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public final class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Writing to a .tmp name keeps readers on the committed file until commit. Once delete
            // has removed the directory, this open fails.
            return new FileOutputStream(new File(versionDir, key + "." + index + ".tmp"));
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                File[] tmp = versionDir.listFiles((d, n) -> n.startsWith(key + ".") && n.endsWith(".tmp"));
                if (tmp == null) return;
                for (File t : tmp) {
                    // Drops the four-character .tmp suffix to get the committed name.
                    File target = new File(versionDir, t.getName().substring(0, t.getName().length() - 4));
                    // The old committed file is deleted first so renameTo does not meet an
                    // existing target.
                    target.delete();
                    // On failure, indexes renamed before this one stay committed, and trim is
                    // skipped.
                    if (!t.renameTo(target)) throw new IOException("cannot commit " + target);
                }
                // Trimming right after the commit brings the total back within maxSize, possibly
                // evicting older keys.
                trim();
            }
        }

        public void abort() {
            File[] tmp = versionDir.listFiles((d, n) -> n.startsWith(key + ".") && n.endsWith(".tmp"));
            if (tmp != null) for (File t : tmp) t.delete();
        }
    }
}
