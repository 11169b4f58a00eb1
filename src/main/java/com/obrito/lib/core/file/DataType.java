package com.obrito.lib.core.file;

/**
 * Where a file is kept: the cache directory or the app's files directory.
 */
public enum DataType {
    Cache, Data
}
