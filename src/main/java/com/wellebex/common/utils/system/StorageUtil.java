/*
 * Checks free space on the data partition against a fixed minimum of 30 MiB (31,457,280 bytes).
 */
package com.wellebex.common.utils.system;

import android.os.Environment;
import android.os.StatFs;

/**
 * 获取手机存储信息 {@link StorageUtil}
 */
public class StorageUtil {

    //可用空间下限
    public static final long MIN_FREE_SPACE_REQUIRED = 30 * 1024 * 1024;

    /**
     * 判断数据分区可用空间是否满足要求
     */
    public static boolean hasEnoughSpace() {
        return getAvailableBytes() >= MIN_FREE_SPACE_REQUIRED;
    }

    /**
     * 获取数据分区可用字节数
     */
    public static long getAvailableBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Both values are held as long before the multiplication, so a large partition cannot
        // overflow int.
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        long availableBytes = blocks * blockSize;
        return availableBytes;
    }
}
