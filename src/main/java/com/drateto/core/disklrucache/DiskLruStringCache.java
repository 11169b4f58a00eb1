/*
 * Stores and reads UTF-8 strings in a DiskLruCache under a per-app cache directory, with one value
 * per key at index 0. The constructor opens the cache, and every other method goes through the
 * diskCache field. If opening fails, that field stays null, and the methods either check for null
 * or catch the resulting exception, so they return null, false or 0 instead of throwing. The
 * static maxCacheSize is both the size limit passed to open and the buffer size for reads and
 * writes.
 */
package com.drateto.core.disklrucache;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class DiskLruStringCache implements StringCache {
    /**
     * 8388608 is 8 × 1024 × 1024 bytes. Each constructor overwrites this static, so all instances
     * size their buffers by the most recently built one.
     */
    private static int maxCacheSize = 8388608;
    private int appVersion = 1;
    private DiskLruCache diskCache;

    public DiskLruStringCache(Context context) {
        this(context, "StringCache", maxCacheSize);
    }

    public DiskLruStringCache(Context context, int maxCacheSize) {
        this(context, "StringCache", maxCacheSize);
    }

    public DiskLruStringCache(Context context, String dirName) {
        this(context, dirName, maxCacheSize);
    }

    public DiskLruStringCache(Context context, String dirName, int maxCacheSize) {
        // This call sits outside the try, so a failure here escapes the constructor instead of
        // being logged.
        this.appVersion = LRUCacheHelper.getAppVersion(context);
        try {
            File diskCacheDir = getDiskCacheDir(context, dirName);
            // The size is shared by all instances and also sizes the I/O buffers
            DiskLruStringCache.maxCacheSize = maxCacheSize;
            this.diskCache = DiskLruCache.open(diskCacheDir, this.appVersion, 1, maxCacheSize);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * Returns true whenever it returns. A failed write closes the stream and rethrows, and
     * putString answers that with an abort.
     */
    private boolean writeString(String string, DiskLruCache.Editor editor) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), maxCacheSize);
            out.write(string.getBytes("UTF-8"));
        } catch (Throwable e) {
            if (out != null) {
                out.close();
            }
            throw e;
        }
        out.close();
        return true;
    }

    public void clearCache() {
        try {
            this.diskCache.delete();
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * The snapshot serves only as an existence probe and is closed at once; any error, including a
     * null diskCache, reports false.
     */
    public boolean containsKey(String key) {
        boolean contained = false;
        DiskLruCache.Snapshot snapshot;
        try {
            snapshot = this.diskCache.get(key);
            if (snapshot != null) {
                contained = true;
            }
            if (snapshot == null) {
                return contained;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            return contained;
        }
        snapshot.close();
        return contained;
    }

    public DiskLruCache diskLruCache() {
        return this.diskCache;
    }

    public File getCacheFolder() {
        return this.diskCache == null ? null : this.diskCache.getDirectoryFile();
    }

    /**
     * Uses the external cache when storage is mounted or not removable, and the internal cache
     * otherwise; dirName StringCache gives that path plus /StringCache.
     */
    public File getDiskCacheDir(Context context, String dirName) {
        String cachePath;
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + dirName);
    }

    /**
     * Returns null, not an empty list, when the cache never opened.
     */
    public List<String> getKeys() {
        L.d(this.diskCache + "");
        if (this.diskCache == null) {
            return null;
        }
        return this.diskCache.getAllKeys();
    }

    public long getSize() {
        return this.diskCache == null ? 0 : this.diskCache.size();
    }

    @Override
    public String getString(String key) {
        String content = null;
        BufferedInputStream bufferedInputStream;
        byte[] buff;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = this.diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            InputStream inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                bufferedInputStream = new BufferedInputStream(inputStream, maxCacheSize);
                buff = new byte[maxCacheSize];
                StringBuffer sb = new StringBuffer();
                // Reads up to maxCacheSize bytes per pass until read returns -1, so a zero-byte
                // entry yields an empty string, while a miss or an exception yields null.
                while (true) {
                    int len = bufferedInputStream.read(buff);
                    if (len == -1) {
                        break;
                    }
                    sb.append(new String(buff, 0, len));
                }
                content = sb.toString();
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return content;
    }

    @Override
    public void putString(String key, String val) {
        DiskLruCache.Editor edit = null;
        try {
            if (this.diskCache != null) {
                edit = this.diskCache.edit(key);
            }
            // With a null diskCache or a null editor, nothing is written and nothing is logged.
            if (edit != null) {
                if (writeString(val, edit)) {
                    this.diskCache.flush();
                    edit.commit();
                } else {
                    edit.abort();
                }
            }
        } catch (Exception e) {
            // The pending edit is aborted, and a failing abort is only logged.
            L.printStackTrace(e);
            if (edit != null) {
                try {
                    edit.abort();
                } catch (Exception e1) {
                    L.printStackTrace(e1);
                }
            }
        }
    }

    public void reMoveKey(String key) {
        try {
            // containsKey opens and closes a snapshot first, so remove is reached only for keys
            // that currently exist.
            if (containsKey(key)) {
                this.diskCache.remove(key);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }
}
